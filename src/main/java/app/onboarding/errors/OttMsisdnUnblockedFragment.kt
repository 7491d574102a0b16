/*
 * Error-style screen with an unlock icon, title and message, whose confirm button opens the PIN
 * validation screen through NavigationHelper.
 */
package app.onboarding.errors

import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class OttMsisdnUnblockedFragment : BaseErrorFragment(tag = "OttMsisdnUnblocked") {

  override fun getIconResId(): Int = R.drawable.ic_padlock_unlock

  /**
   * Strings come through requireActivity, so these getters must run only while the fragment is
   * attached.
   */
  override fun getTitle(): String = requireActivity().getString(R.string.ott_unblocked_msisdn_title)

  override fun getMessage(): CharSequence =
    requireActivity().getString(R.string.ott_unblocked_msisdn_message)

  override fun getPrimaryButton(): ButtonConfig =
    ButtonConfig(ButtonStyle.CONFIRMATION, requireActivity().getString(R.string.ott_unblocked_msisdn_button), {
      NavigationHelper.launchIntent(
        requireContext(),
        PinPadActivity.createValidatePinIntent(requireContext()), true
      )
    })
}
