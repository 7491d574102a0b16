/*
 * Maps each SIM validation step reported by the activation view model to a screen. Each step
 * creates a new fragment and places it in the activity's fragmentContent container through
 * CommonUtils.setFragmentDefault.
 */
package app.onboarding.errors

import app.config.CommonUtils
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity

class OttStepNavigator(private val activity: OttActivationActivity) : (OttActivationViewModel.SimValidationSteps) -> Unit {

    override fun invoke(step: OttActivationViewModel.SimValidationSteps) {
        // Repeating a step still builds a fresh fragment instance, so the current screen is
        // rebuilt rather than reused.
        when (step) {
            OttActivationViewModel.SimValidationSteps.Validating -> {
                CommonUtils.setFragmentDefault(activity, R.id.fragmentContent, OttValidateSimFragment())
            }
            OttActivationViewModel.SimValidationSteps.IncorrectSim -> {
                CommonUtils.setFragmentDefault(activity, R.id.fragmentContent, InvalidSimErrorFragment())
            }
            OttActivationViewModel.SimValidationSteps.NoSim -> {
                CommonUtils.setFragmentDefault(activity, R.id.fragmentContent, OttNoSimErrorFragment())
            }
            // Blocked and Unblocked each get their own fragment rather than one screen with a
            // flag.
            OttActivationViewModel.SimValidationSteps.Blocked -> {
                CommonUtils.setFragmentDefault(activity, R.id.fragmentContent, OttMsisdnBlockedFragment())
            }
            OttActivationViewModel.SimValidationSteps.Unblocked ->{
                CommonUtils.setFragmentDefault(activity, R.id.fragmentContent, OttMsisdnUnblockedFragment())
            }
        }
    }
}
