/*
 * Shows three intro pages in a ViewPager2 with dot tabs and a Continue button. onViewCreated
 * builds the page list, hands it to OobePagesAdapter, attaches the tabs and wires
 * OobeContinueClickListener, which reads this fragment's pager, logger and viewModel. Back presses
 * step the pager backwards through popChildFragmentIfAny, and one activity result either moves
 * onboarding to Terms or closes the activity.
 */
package app.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.fragment_onboarding_oobe.*

class OobeFragment : BaseOnboardingFragment("Oobe") {

    // Built on first access by OobeViewModelProvider, without synchronization, so it should be
    // read only on the main thread.
    val viewModel : OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE, OobeViewModelProvider(this))

    data class OobePageItem(val icon: Int, var title: String, var subTitle: String)

    // Set in onViewCreated because getString needs an attached context; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var oobePages: List<OobePageItem>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_oobe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                logger.verbose("Oobe page selected: $position")
            }
        })

        oobePages = listOf(
            OobePageItem(
                R.drawable.ic_locked,
                getString(R.string.onboarding_oobe_page1_title),
                getString(R.string.onboarding_oobe_page1_message)
            ),
            OobePageItem(
                R.drawable.ic_oobe_home,
                getString(R.string.onboarding_oobe_page2_title),
                getString(R.string.onboarding_oobe_page2_message)
            ),
            OobePageItem(
                R.drawable.ic_savings,
                getString(R.string.onboarding_oobe_page3_title),
                getString(R.string.onboarding_oobe_page3_message)
            )
        )

        val adapter = OobePagesAdapter(oobePages)
        viewpager.adapter = adapter
        TabLayoutMediator(tablayout, viewpager, OobeTabConfigurator).attach()
        // After attach there is one tab per page, so this runs three times, giving each dot the
        // same left and right margin and no vertical margin.
        for (i in 0 until tablayout.tabCount) {
            val tab = (tablayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val p = tab.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(
                    resources.getDimensionPixelSize(R.dimen.onboarding_oobe_dots_padding),
                    0,
                    resources.getDimensionPixelSize(R.dimen.onboarding_oobe_dots_padding),
                    0)
            tab.requestLayout()
        }
        continueButton.text = continueButton.context.getString(R.string.form_continue)
        continueButton.setOnClickListener(OobeContinueClickListener(continueButton, this, adapter))
    }

    override val isHomeAsUpEnabled: Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 5 with result 7 moves to Terms; any other result for 5 finishes the
        // activity, and other request codes are ignored.
        when (requestCode) {
            5 -> if (resultCode == 7) {
                viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Terms)
            } else {
                requireActivity().finish()
            }
        }
    }

    // Returns true after stepping back a page; on page 0 it returns false so the caller handles
    // back itself.
    override fun popChildFragmentIfAny(): Boolean {
        if(viewpager.currentItem > 0) {
            viewpager.currentItem = viewpager.currentItem -1;
            return true
        }
        return false
    }
}
