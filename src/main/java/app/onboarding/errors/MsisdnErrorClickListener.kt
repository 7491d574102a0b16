/*
 * Click handler for the support link on the max-attempts error screen, where the mode picks
 * between opening web chat and swapping in the contact-support screen.
 */
package app.onboarding.errors

import android.view.View
import app.navigation.NavigationHelper
import app.pinreset.ContactSupport
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity

class MsisdnErrorClickListener(
    private val mode: Int,
    private val target: MsisdnMaxAttemptsErrorFragment
) : View.OnClickListener {

    /**
     * Mode values for the constructor; any other value makes a click do nothing.
     */
    companion object {
        const val WEBCHAT: Int = 0
        const val SUPPORT: Int = 1
    }

    override fun onClick(view: View) {
        when (mode) {
            WEBCHAT -> NavigationHelper.openWebChat(target.requireContext())
            SUPPORT -> {
                val activity = target.requireActivity()
                (activity as? ErrorActivity)?.let {
                    val fragment = ContactSupport()
                    it.supportFragmentManager.beginTransaction()
                        .replace(R.id.container, fragment)
                        .commit()
                }
            }
        }
    }
}
