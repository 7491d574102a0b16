/*
 * First onboarding screen. It embeds LanguageChooserFragment in onboarding mode and, on continue,
 * applies a language and moves the shared OnboardingViewModel to Welcome. Back finishes the
 * activity, because there is no earlier step to return to.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.ScreenName
import app.onboarding.OnboardingViewModel.OnboardingStep
import app.settings.language.LanguageChooserFragment
import app.language.LanguageManager
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LanguageFragment : BaseOnboardingFragment(
    tag = "Language",
) {

    /**
     * sharedViewModel resolves the activity-scoped instance, so the steps posted here reach the
     * same view model the other onboarding fragments use.
     */
    private val viewModel: OnboardingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_onboarding_language, container, false)

    override fun popChildFragmentIfAny(): Boolean {
        requireActivity().apply {
            finish()

            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logger.logInfo("onViewCreated LanguageFragment")
        // The chooser is replaced into the container on every view creation, including after the
        // activity is recreated.
        val transaction = childFragmentManager.beginTransaction()
        val languageChooserFragment = LanguageChooserFragment().apply {
            customTag = ScreenName.OobeLanguageChooser.name
            arguments = Bundle().apply {
                putBoolean("is_onboarding", true)
            }
        }
        transaction.replace(R.id.onboardingFragmentView, languageChooserFragment).commit()

        requireView().findViewById<LibButton>(R.id.continueButton).run {
            text = context.getString(R.string.form_continue)
            setOnClickListener {
                val fragmentContext = requireContext()
                // A non-null storage token is used as the language code; otherwise the language
                // LanguageManager currently reports is applied again.
                val language = viewModel.storageManager.getToken() ?: LanguageManager.getLanguage(fragmentContext)
                viewModel.repository.logInfo("saveSelectedLanguageCallLog report languageCode=$language")
                LanguageManager.setLanguage(fragmentContext, language)
                // The activity is recreated so the new locale takes effect. The Welcome step is
                // then posted on the view model, which outlives the recreation.
                requireActivity().recreate()
                viewModel.setOnboardingStep(OnboardingStep.Welcome)
            }
        }
    }

    override val isHomeAsUpEnabled: Boolean
        get() = false
}
