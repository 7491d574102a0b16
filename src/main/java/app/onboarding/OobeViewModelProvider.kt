/*
 * Lazy initializer returning provideViewModel's OnboardingViewModel, with both extra arguments
 * null.
 */
package app.onboarding

import androidx.fragment.app.Fragment

class OobeViewModelProvider(val fragment: Fragment) : () -> OnboardingViewModel {
  override operator fun invoke() = fragment.provideViewModel(OnboardingViewModel::class, null, null)
}
