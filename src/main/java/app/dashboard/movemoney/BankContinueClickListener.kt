package app.dashboard.movemoney

import android.view.View
import app.navigation.NavigationHelper

/**
 * On continue button click, hands the code of the selected bank to [NavigationHelper.dialNumber]
 */
class BankContinueClickListener(private val fragment: BankToMPesaFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.logger.debug("Continue button clicked")

        // selectedBank is empty until a bank is picked, and the continue button stays disabled
        // while it is blank.
        NavigationHelper.instance.dialNumber(fragment.requireContext(), fragment.selectedBank)
    }
}
