/*
 * Click listener that ignores every click, for links that need some handler.
 */
package app.onboarding.errors

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(view: View?) {

    }
}
