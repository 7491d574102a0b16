package app.onboarding

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TermsAndConditionsFragment : HtmlContentFragment("TermsAndConditions") {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<OnboardingViewModel>() }

    /**
     * Terms actions from the page are handled by the onboarding view model.
     */
    override fun getTermsHost(): TermsActionHost = viewModel
}
