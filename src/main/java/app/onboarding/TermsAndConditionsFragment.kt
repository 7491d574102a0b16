/*
 * Shows the terms content and hands its actions to the onboarding view model shared with the
 * activity.
 */
package app.onboarding

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class TermsAndConditionsFragment : HtmlContentFragment("TermsAndConditions") {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<OnboardingViewModel>() }

    override fun getTermsHost(): TermsActionHost = viewModel
}
