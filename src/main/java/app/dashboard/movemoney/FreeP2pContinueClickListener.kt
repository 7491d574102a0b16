package app.dashboard.movemoney

import android.view.View
import app.navigation.NavigationHelper
import com.ixvoza.mpesa.R

/**
 * On continue button click, hands the free on-net USSD code to [NavigationHelper.dialNumber]
 */
class FreeP2pContinueClickListener(private val fragment: FreeP2pOnNetFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.logger.debug("Continue button clicked")

        // The code comes from a string resource rather than a user choice, so this flow has no
        // selection to check.
        NavigationHelper.instance.dialNumber(
            fragment.requireContext(),
            fragment.getString(R.string.move_money_free_on_net_ussd_code)
        )
    }
}
