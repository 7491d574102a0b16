/*
 * Opens the error screen for the SONGESHA_FEES code when clicked, starting ErrorActivity from the
 * given fragment. The fragment must still be attached, because requireContext throws otherwise.
 */
package app.error.fragments

import android.view.View
import app.ui.ErrorCode
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity

class SongeshaFeesClickListener(private val fragment: InsufficientFundsOverdraftFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.startActivity(ErrorActivity.createIntent(fragment.requireContext(), ErrorCode.SONGESHA_FEES.name))
    }

}
