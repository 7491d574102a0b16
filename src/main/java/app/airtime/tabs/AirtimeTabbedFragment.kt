/*
 * Shows a two-page airtime screen, single top-up and bundle, as child MoveMoneyFormFragment pages
 * in a ViewPager2 with matching tab titles. The selected page is kept in selectedTab. It is saved
 * with the instance state and read back from the saved state or the arguments when the view is
 * created. Each page change writes the matching MoveMoneyType into a view model taken from the
 * parent fragment. The first switch to the bundle tab, when the customer-build and Tanzania-flavor
 * checks pass, opens an off-net restriction information screen.
 */
package app.airtime.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config3.BuildFlavors
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.infoscreen.ScreenKind
import app.movemoney.payform.FragmentProvider
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.payment.modules.TransactionType
import app.ui.base2.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import kotlinx.android.synthetic.main.fragment_tabs.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AirtimeTabbedFragment : BaseFragment(
    customTag = "AirtimeTabbed"
), FragmentProvider {

    /**
     * Hands out the parent fragment, not this one, to callers that use this as a FragmentProvider.
     */
    override fun getFragment(): Fragment? = parentFragment

    private var selectedTab: Int = 0
    /**
     * Lazy so the parent fragment is only required on first use, after attachment; the view model
     * comes from the parent's scope rather than this fragment's.
     */
    private val giftViewModel by lazy {
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    /**
     * Not written to the bundle, so a recreated fragment can show the information screen again.
     */
    private var infoShown: Boolean = false

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("bundle_tab_current_position", selectedTab)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is MoveMoneyFormFragment -> {
                // Pages are created by the adapter as children of this fragment, so each form
                // passes through here and receives this fragment as its tabbed parent.
                childFragment.setTabbedParentInterface(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state wins over arguments; if a saved bundle exists without the key, getInt yields
        // 0 and the arguments are not consulted. Example: saved 1 with argument 0 gives tab 1.
        selectedTab = savedInstanceState?.getInt("bundle_tab_current_position", 0)
            ?: arguments?.getInt("args_tab_current_position", 0)
                    ?: 0

        requireActivity().let {
            // Throws ClassCastException if the host activity is not an AppCompatActivity.
            it as AppCompatActivity
        }.apply {
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                setTitle(getString(R.string.title_airtime))
            }
        }

        viewPager.run {
            adapter = AirtimeTabAdapter(this@AirtimeTabbedFragment)
        }

        tabsLayout.run {
            // These titles must stay in step with the texts set by the TabLayoutMediator below;
            // positions other than 0 and 1 throw.
            setTabChangeListener(object : LibTabLayout.TabTitleProvider {
                override fun getTabTitle(position: Int): String =
                    when (position) {
                        0 -> {
                            requireContext().getString(R.string.airtime_tab_singletopup_title)
                        }
                        1 -> {
                            requireContext().getString(R.string.airtime_tab_bundle_title)
                        }
                        else -> {
                            throw IllegalArgumentException("Invalid number of fragments")
                        }
                    }

            })
        }

        TabLayoutMediator(tabsLayout, viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = requireContext().getString(R.string.airtime_tab_singletopup_title)
                }
                1 -> {
                    tab.text = requireContext().getString(R.string.airtime_tab_bundle_title)
                }
                else -> {
                    throw IllegalArgumentException("Invalid number of fragments")
                }
            }
        }.attach()

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedTab = position
                when (position) {
                    0 -> {
                        // Page 0 is the top-up form, so the view model switches to TopUp.
                        giftViewModel.moveMoneyType = MoveMoneyType.TopUp
                    }
                    1 -> {
                        // The off-net restriction info is shown at most once per fragment instance
                        if (BuildFlavors.isCustomerBuild() && !infoShown && BuildFlavors.isTanzaniaFlavor()) {
                            infoShown = true
                            // The screen is launched with request code 11; the type below is set
                            // to Bundle whether or not the screen was shown.
                            startActivityForResult(
                                InformationActivity.createIntent(requireContext(), ScreenKind.RestrictionBuyAirtimeOffNet),
                                11
                            )
                        }
                        giftViewModel.moveMoneyType = MoveMoneyType.Bundle
                    }
                }

            }
        })
        // The page callback is registered first, so jumping to a restored tab fires onPageSelected
        // and sets the matching MoveMoneyType; the jump is not animated.
        if (viewPager.currentItem != selectedTab) {
            viewPager.setCurrentItem(selectedTab, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class AirtimeTabAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * Must stay 2 to match the title cases and the createFragment branches.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Both pages are the same form class, told apart only by transaction type; both
                // get true as the second argument.
                0 -> MoveMoneyFormFragment.newInstance(TransactionType.TOP_UP, true)
                1 -> MoveMoneyFormFragment.newInstance(TransactionType.BUNDLE, true)
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }
        }

    }

}
