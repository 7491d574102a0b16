/*
 * Lazy initializer for RegistrationSelectionFragment's viewModel, calling provideViewModel with
 * both extra arguments null.
 */
package app.onboarding

import androidx.fragment.app.Fragment

/**
 * Supplies the [app.onboarding.OnboardingViewModel] for [fragment].
 */
class RegistrationViewModelProvider(val fragment: Fragment) : () -> OnboardingViewModel {
  override operator fun invoke() = fragment.provideViewModel(OnboardingViewModel::class, null, null)
}
