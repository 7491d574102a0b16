/*
 * Display data for one discover card; listener and image URL may be null.
 */
package app.form.value

import android.view.View

internal class DiscoverItem(
    val title: String,
    val description: String,
    val clickListener: View.OnClickListener?,
    val imageUrl : String?,
)
