/*
 * Holds a dialog's icon resource, its title, and the text and click listener for each of its two
 * buttons.
 */
package app.ui.dialog

import android.view.View

class DialogContent(
        val iconResId: Int,
        val title: String,
        description: String,
        val primaryButtonText: String,
        val primaryButtonAction: View.OnClickListener,
        val secondaryButtonText: String,
        val secondaryButtonAction: View.OnClickListener)
