/*
 * Welcome screen where the user chooses new or returning. Both buttons record the choice in the
 * activity-shared OnboardingViewModel and post Oobe; the flag later selects branches in
 * startOnboardingFlow and onTermsAccepted. Back empties the activity's back stack and posts
 * Language again. The screen replaces the base styling with a red status bar, a white arrow and
 * cleared system UI flags.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.OnboardingViewModel.OnboardingStep
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WelcomeFragment : BaseOnboardingFragment(
    tag = "Welcome"
) {

    private val viewModel: OnboardingViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_onboarding_welcome, container, false)

    override fun popChildFragmentIfAny(): Boolean {
        requireActivity().run {
            supportFragmentManager.let {
                // popBackStack is asynchronous, so the loop queues one pop for each entry counted
                // at the start instead of rereading a shrinking count.
                for (i in 0 until it.backStackEntryCount)
                    it.popBackStack()
            }

            viewModel.setOnboardingStep(OnboardingStep.Language)
            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LibButton>(R.id.newUserButton).setOnClickListener {
            viewModel.setNewUser(true)
            viewModel.setOnboardingStep(OnboardingStep.Oobe)
        }

        requireView().findViewById<LibButton>(R.id.returningUserButton).setOnClickListener {
            viewModel.setNewUser(false)
            viewModel.setOnboardingStep(OnboardingStep.Oobe)
        }
    }

    override val statusBarColorRes: Int
        get() = R.color.welcome_screen_red

    override val navigationIconRes: Int
        get() = R.drawable.ic_arrow_left_white

    override val isHomeAsUpEnabled: Boolean
        get() = true

    /**
     * 0 clears the light-status-bar flag, so the status-bar icons stay light against the red bar.
     */
    override val systemUiFlags: Int
        get() = 0
}
