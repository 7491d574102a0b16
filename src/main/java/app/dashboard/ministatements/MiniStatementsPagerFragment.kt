/*
 * Hosts a tabbed pager with one mini-statements page per currency. The currency list comes from
 * the fragment arguments and falls back to the single app currency when it is absent or empty.
 * Both the adapter's page count and the tab titles index into that same list. Tabs are attached
 * only when there are several currencies; with one, the tab strip is hidden.
 */
package app.dashboard.ministatements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import app.config.AppConfig
import app.ui.base2.BaseFragment

class MiniStatementsPagerFragment : BaseFragment("MiniStatementsPagerFragment") {
    /**
     * This is lazy, so arguments are read on first use. The list is never empty, so the pager
     * always has at least one page.
     */
    private val currencies by lazy { arguments?.getStringArrayList(
        "BUNDLE_PARAM_CURRENCY_ACCOUNT_LIST")?.run { if (isEmpty()) listOf(AppConfig.getCurrency()) else this }
        ?: listOf(AppConfig.getCurrency()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_mini_statements_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        // The toolbar is set as the support action bar first, so the supportActionBar configured
        // below is this toolbar.
        activity.setSupportActionBar(this.view?.findViewById<Toolbar>(R.id.toolbar))
        activity.supportActionBar?.apply {
            title = activity.getString(R.string.mini_statements_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        requireView().findViewById<ViewPager2>(R.id.viewPager).run viewPager@{
            adapter = StatementsPagerAdapter(this@MiniStatementsPagerFragment)

            if (currencies.size > 1) {
                requireView().findViewById<LibTabLayout>(R.id.tabsLayout).run {
                    // The title provider and the mediator both format tab text from the same
                    // currency list, so tab positions line up with the adapter's pages.
                    tabTitleProvider =
                        object : LibTabLayout.TabTitleProvider {
                            override fun getTabTitle(tabPosition: Int): String =
                                getString(R.string.mini_statements_account, currencies[tabPosition])
                        }
                    TabLayoutMediator(this, this@viewPager) { tab, position ->
                        tab.text = getString(R.string.mini_statements_account, currencies[position])
                    }.attach()
                }
            } else {
                requireView().findViewById<LibTabLayout>(R.id.tabsLayout)
                    .visibility = View.GONE
            }
        }
    }

    inner class StatementsPagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return currencies.size
        }

        /**
         * Each page receives its currency only through its arguments, under BUNDLE_PARAM_CURRENCY.
         */
        override fun createFragment(position: Int): Fragment {
            val selectedCurrency = currencies[position]
            return MiniStatementsFragment().apply {
                arguments = Bundle().apply { putString("BUNDLE_PARAM_CURRENCY", selectedCurrency) }
            }
        }
    }
}
