/*
 * Click listener that dismisses the given rating dialog, used for its close icon.
 */
package app.rating

import android.view.View

class DismissClickListener(private val dialog: AppRatingDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
