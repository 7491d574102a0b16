/*
 * Error screen for a device with no usable SIM; it shows a SIM icon, title and message, and its OK
 * button finishes the host activity.
 */
package app.onboarding.errors

import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R

class OttNoSimErrorFragment : BaseErrorFragment(tag = "OttNoSimError") {

  override fun getIconResId(): Int = R.drawable.ic_sim

  override fun getTitle(): String = getString(R.string.ott_no_sim_error_title)

  override fun getMessage(): CharSequence = getString(R.string.ott_no_sim_error_message)

  override fun getPrimaryButton(): ButtonConfig =
    ButtonConfig(ButtonStyle.CONFIRMATION, requireActivity().getString(R.string.error_transactions_ok_title), {
      // Finishing the activity, not just this fragment, ends the whole activation screen.
      requireActivity().finish()
    })
}
