/*
 * Shows a warning icon with a SIM-validation title and message and overrides no button.
 */
package app.onboarding.errors

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class OttValidateSimFragment : BaseErrorFragment(tag = "OttValidateSim") {

  override fun getIconResId(): Int = R.drawable.ic_warning

  override fun getTitle(): String = getString(R.string.ott_validating_sim_title)

  override fun getMessage(): CharSequence = getString(R.string.ott_validating_sim_message)
}
