/*
 * Hosts a two-tab pager of RequestMoneyListFragment instances, one per list type (0 and 1), under
 * the activity's toolbar. When the view is created, it installs the toolbar as the action bar with
 * an up arrow and a title, and it attaches the pager adapter. It then gives the custom tab layout
 * and TabLayoutMediator the same position-to-title mapping, each title passed through
 * PendingRequestsManager.withPendingCount with the tab position. Each child list fragment is
 * linked back to this parent as it attaches, and the pager returns to the first tab every time the
 * view is created.
 */
package app.requestmoney.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.movemoney.payform.FragmentProvider
import app.ui.base2.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar

class RequestMoneyListFragment2 : BaseFragment(
    customTag = "RequestMoneyTabbedList"),
    FragmentProvider {

    /**
     * Each RequestMoneyListFragment created by the pager gets this fragment as its tabbed parent;
     * any other child fragment is ignored.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is RequestMoneyListFragment -> {
                childFragment.setTabbedParentInterface(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    /**
     * Satisfies FragmentProvider by returning the parent fragment, not this one; the result is
     * null when this fragment is not nested.
     */
    override fun getFragment(): Fragment? = parentFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hosting activity must be an AppCompatActivity with a LibToolbar under R.id.toolbar,
        // or the cast fails.
        with(requireActivity() as AppCompatActivity) {
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setTitle(getString(R.string.request_money_requests_list))
            }
        }

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = RequestMoneyPagerAdapter(this)

        // The custom tab layout asks this provider for titles, and positions outside 0..1 throw.
        // The mediator below handles the same case by logging and using an empty title.
        requireView().findViewById<LibTabLayout>(R.id.tabsLayout).setTabChangeListener(object :
            LibTabLayout.TabTitleProvider {
            override fun getTabTitle(position: Int): String =
                when (position) {
                    0 -> PendingRequestsManager.withPendingCount(
                        requireContext().getString(R.string.request_money_requests_list_sent_title),
                        position
                    )
                    1 -> PendingRequestsManager.withPendingCount(
                        requireContext().getString(R.string.request_money_requests_list_received_title),
                        position
                    )
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
        })

        // Connect the Tabs and the ViewPager
        TabLayoutMediator(
            requireView().findViewById<LibTabLayout>(R.id.tabsLayout)!!,
            requireView().findViewById(R.id.viewPager),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = when (position) {
                    0 -> PendingRequestsManager.withPendingCount(
                        requireContext().getString(R.string.request_money_requests_list_sent_title),
                        position
                    )
                    1 -> PendingRequestsManager.withPendingCount(
                        requireContext().getString(R.string.request_money_requests_list_received_title),
                        position
                    )
                    else -> {
                        logger.error("Invalid number of fragments, position=$position")
                        ""
                    }
                }
            }
        ).attach()

        // Set the current tab
        val pager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Starts on the first tab whenever the view is recreated; passing false skips the scroll
        // animation.
        if (pager.currentItem != 0) {
            pager.setCurrentItem(0, false)
        }
    }

    /**
     * Builds list fragments keyed by the REQUEST_MONEY_LIST_TYPE argument: position 0 gives type 0
     * (the sent tab) and position 1 gives type 1 (the received tab), so tab position and list type
     * always match.
     */
    class RequestMoneyPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
        /**
         * Must stay in step with the two title branches above and the two createFragment branches
         * below.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    val fragment = RequestMoneyListFragment()
                    val arguments = Bundle()
                    arguments.putInt("REQUEST_MONEY_LIST_TYPE", 0)
                    fragment.arguments = arguments
                    fragment
                }
                1 -> {
                    val fragment = RequestMoneyListFragment()
                    val arguments = Bundle()
                    arguments.putInt("REQUEST_MONEY_LIST_TYPE", 1)
                    fragment.arguments = arguments
                    fragment
                }
                else -> throw java.lang.IllegalArgumentException("Invalid number of fragments")
            }
        }
    }
}
