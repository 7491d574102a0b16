package app.fraud

import android.view.View

/**
 * Dummy listener.
 */
object NoOpClickListener : View.OnClickListener {

    //This method intentionally does nothing

    override fun onClick(v: View?) {}
}
