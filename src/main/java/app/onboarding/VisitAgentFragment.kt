/*
 * Shows the visit-an-agent screen. Its OK button either moves the shared onboarding view model
 * back to the Welcome step or, outside OnboardingActivity, launches that activity with Welcome as
 * its extra state. newInstance decides whether the title is swapped for the account-identification
 * error text. The screen also replaces the menu with a done action that acts as back.
 */
package app.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.onboarding.OnboardingViewModel.OnboardingStep.Welcome
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class VisitAgentFragment : BaseOnboardingFragment("VisitAgent") {

    /**
     * Read only in onViewCreated, and set through newInstance before the fragment is shown.
     */
    private var showTitle: Boolean = false

    /**
     * Resolved from the activity's scope on first use, so it is the same instance the other
     * onboarding screens share.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<OnboardingViewModel>() }

    override fun popChildFragmentIfAny(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the activity or other fragments, so only the done
        // action shows.
        menu.clear()
        inflater.inflate(R.menu.menu_error_screen, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_onboarding_visit_agents, container, false)
    }

    override val isHomeAsUpEnabled: Boolean
        get() = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if ( item.itemId== R.id.action_done ){
            // Done behaves like the system back press rather than moving to a next step.
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the flag the layout's own title text is kept.
        if( showTitle ){
            val title = requireView().findViewById<LibTextView>(R.id.agentTitle)
            title.text = getString(R.string.error_identifying_account_title)
        }
        requireView().findViewById<LibButton>(R.id.okButton).setOnClickListener {
            // Inside onboarding go back to the welcome step, elsewhere start onboarding there
            if( activity is OnboardingActivity )
                viewModel.setOnboardingStep(Welcome)
            else {
                val intent = Intent(requireContext(), OnboardingActivity::class.java)
                intent.putExtra("extra_state", Welcome)
                startActivity(intent)
            }
        }
    }

    companion object {

        fun newInstance(showTitle: Boolean): VisitAgentFragment {
            return VisitAgentFragment().apply {
                this.showTitle = showTitle
            }
        }

    }

}
