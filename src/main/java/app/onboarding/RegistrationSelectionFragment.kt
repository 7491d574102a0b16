/*
 * Error-style screen offering registered and not-registered choices, both driving the shared
 * OnboardingViewModel. The registered button picks the next onboarding step from the view model's
 * activation and on-net flags, and the other button either dials a USSD code or moves to Agents,
 * depending on flavor.
 */
package app.onboarding

import android.view.View
import app.config3.BuildFlavors
import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

/**
 * Lets the user choose between the registered and the not registered flow.
 * Not registered -> user registration process according to [BuildFlavors]
 */
class RegistrationSelectionFragment : BaseErrorFragment("RegistrationSelection") {
  private val viewModel: OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE, RegistrationViewModelProvider(this))

  override fun getTitle(): String = requireActivity().getString(R.string.onboarding_registered_title)
  override fun getMessage(): CharSequence = requireActivity().getString(R.string.onboarding_registered_description)
  override fun isBackEnabled(): Boolean = true
  override fun getIconResId(): Int = R.drawable.ic_family_light
  override fun getPrimaryButton() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.onboarding_registered_user_button), View.OnClickListener {
    // Worked case: canProceedActivation true, gatheringOnNetInfo false, onNetInfoSuccess false and
    // networkType OffNet gives ValidateOffNet; the same with another network type gives
    // ActivationError.
    viewModel.setOnboardingStep(when {
      viewModel.canProceedActivation() -> {
        when {
          // Gathering is checked before success, so while it runs the step is ActivationOngoing
          // even if onNetInfoSuccess is already true.
          viewModel.gatheringOnNetInfo -> {
            viewModel.waitingForOnNetInfo = true
            OnboardingViewModel.OnboardingStep.ActivationOngoing
          }
          viewModel.onNetInfoSuccess -> OnboardingViewModel.OnboardingStep.Terms
          else -> when (viewModel.networkType) {
            OnboardingViewModel.NetworkType.OffNet -> OnboardingViewModel.OnboardingStep.ValidateOffNet
            else -> OnboardingViewModel.OnboardingStep.ActivationError
          }
        }
      }
      else -> OnboardingViewModel.OnboardingStep.ActivationInstructions
    })
  })
  override fun getSecondaryButton() = ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.onboarding_not_registered_user_button), View.OnClickListener {
    when {
      // In the Ls flavor only the dialer opens; the onboarding step is left unchanged.
      BuildFlavors.isLsFlavor() -> NavigationHelper.dialNumber(requireContext(), getString(R.string.onboarding_register_ussd_code))
      else -> viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Agents)
    }
  })
}
