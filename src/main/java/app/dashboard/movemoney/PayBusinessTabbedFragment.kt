/*
 * Hosts the pay bill and buy goods forms as two swipeable tabs and keeps the shared
 * MoveMoneyViewModel's moveMoneyType in step with the visible tab. The ViewPager2 adapter creates
 * one MoveMoneyFormFragment per position, and each is handed this fragment as its tabbed parent
 * when it attaches. The selected position is restored from saved state or arguments, tracked by
 * the page callback, and written back when state is saved. Positions 0 and 1 are mapped separately
 * in the adapter, in both title lookups and in the page callback, so all of these must change
 * together.
 */
package app.dashboard.movemoney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.movemoney.payform.FragmentProvider
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.payment.modules.TransactionType
import app.ui.base2.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Fragment which contains [Paybill/Buy Goods][MoveMoneyType.PayBusiness]
 * Fragment inside tabs
 */

class PayBusinessTabbedFragment : BaseFragment("PayBusinessTabbed"), FragmentProvider {

    /**
     * Taken from the parent fragment, so the forms and the rest of the flow share one view model.
     */
    private val viewModel by lazy {
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    /**
     * Index of the current tab, 0 for pay bill and 1 for buy goods; the page callback writes it
     * and onSaveInstanceState reads it.
     */
    private var selectedPosition = 0


    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is MoveMoneyFormFragment -> childFragment.setTabbedParentInterface(this)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tabs, container, false)!!
    }

    /**
     * Returns the hosting parent fragment, not this one, to callers that use FragmentProvider.
     */
    override fun getFragment(): Fragment? {
        return parentFragment
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("bundle_current_position", selectedPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments. When saved state is present its value is used, or 0 if
        // the key is missing, and the arguments are not read. On a first launch with
        // args_current_position 1, the buy goods tab opens.
        selectedPosition = savedInstanceState?.getInt("bundle_current_position", 0) ?: arguments?.getInt("args_current_position", 0) ?: 0
        (requireActivity() as AppCompatActivity)
                .supportActionBar
                ?.apply {
                    title = getString(R.string.title_payments)
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowHomeEnabled(true)
                }

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = TabsPagerAdapter(this)

        // Titles for LibTabLayout's own lookup; any position other than 0 or 1 throws.
        requireView().findViewById<LibTabLayout>(R.id.tabsLayout)
                .setTabChangeListener(object : LibTabLayout.TabTitleProvider {
                    override fun getTabTitle(position: Int): String {
                        return when (position) {
                            0 -> requireContext().getString(R.string.payments_tab_pay_bill_business)
                            1 -> requireContext().getString(R.string.payments_tab_pay_merchant)
                            else -> throw IllegalArgumentException("Invalid number of fragments")
                        }
                    }
                })
        // Binds the tabs to the pager so that taps and swipes stay in step; attach creates one tab
        // per adapter item.
        TabLayoutMediator(
                requireView().findViewById<LibTabLayout>(R.id.tabsLayout)!!,
                requireView().findViewById<ViewPager2>(R.id.viewPager),
                object : TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

                        tab.setText(
                                when (position) {
                                    0 -> requireContext().getString(R.string.payments_tab_pay_bill_business)
                                    1 -> requireContext().getString(R.string.payments_tab_pay_merchant)
                                    else -> throw IllegalArgumentException("Invalid number of fragments")
                                }
                        )

                    }
                }).attach()
        requireView().findViewById<ViewPager2>(R.id.viewPager)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        selectedPosition = position
                        // Positions other than 0 and 1 leave the type unchanged.
                        when (position) {
                            0 -> viewModel.moveMoneyType = MoveMoneyType.PayBusiness
                            1 -> viewModel.moveMoneyType = MoveMoneyType.PayMerchant
                        }
                    }
                })
        // This runs after the callback is registered, so the jump goes through onPageSelected and
        // sets moveMoneyType; false skips the scroll animation. It is skipped when the pager is
        // already on that page, for example position 0 on a fresh pager.
        if (requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem != selectedPosition)
            requireView().findViewById<ViewPager2>(R.id.viewPager)
                    .setCurrentItem(selectedPosition, false)



    }


    /**
     * Always offers 2 pages, and each createFragment call builds a new form for that page's
     * transaction type.
     */
    private inner class TabsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        fun newInstance(position: Int): Fragment {
            return when (position) {
                0 -> MoveMoneyFormFragment.newInstance(TransactionType.PAY_BUSINESS, true)
                1 -> MoveMoneyFormFragment.newInstance(TransactionType.PAY_MERCHANT, true)
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }
        }

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return newInstance(position)
        }
    }

}
