/*
 * Advances the OOBE pager one page per tap; on the last page it may mark the network OffNet, then
 * calls startOnboardingFlow only once both SEND_SMS and RECEIVE_SMS are granted. It reaches the
 * pager, logger and view model through the fragment, and uses the adapter only for its page count.
 */
package app.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calmetra.android.ui.componentsLib.button.LibButton
import kotlinx.android.synthetic.main.fragment_onboarding_oobe.*

class OobeContinueClickListener(private val button: LibButton, private val fragment: OobeFragment,private val adapter: OobePagesAdapter) : View.OnClickListener{
    override fun onClick(v: View?) {

        fragment.logger.verbose("OOBE Continue")
        // With 3 pages, itemCount - 1 is 2, so only index 2 counts as the last page.
        if(fragment.viewpager.currentItem >= adapter.itemCount - 1) {
            //last page, continue to application
            if (!button.context.isOnNetSim()) {
                fragment.viewModel.networkType = OnboardingViewModel.NetworkType.OffNet
            }
            // the SMS permissions must be granted before continuing
            val context = fragment.requireContext()
            val smsGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
            val smsReceivingGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
            if(!(smsGranted && smsReceivingGranted)) {
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.RECEIVE_SMS
                    ),
                    1
                )
                // A tap that triggers the request stops here, so starting the flow needs a later
                // tap with both permissions granted.
                return
            }


            fragment.viewModel.startOnboardingFlow(button.context)

        } else {
            fragment.viewpager.currentItem = fragment.viewpager.currentItem + 1;
        }
    }
}
