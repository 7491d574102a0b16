/*
 * Shows one step of the bundle purchase flow as a list and turns each tap into a change of the
 * shared bundle selection. The view model comes from the parent fragment, so every step fragment
 * under that parent reads and writes the same selection and step value. Type, Network and
 * Frequency taps record a key and label and post the next step. An Amount tap stores the chosen
 * plan and posts Complete. A Name tap stores the plan, shows a loading state and starts the
 * external bundles request.
 */
package app.airtime.tabs

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.config.network.Request
import app.bundle.model.BundleType
import app.bundle.model.DetailKey
import app.config.performMethodAction
import app.dashboard.airtime.bundles.viewmodel.BundlesViewModel
import app.dashboard.airtime.bundles.viewmodel.BundlesViewModel.Steps
import app.menu.item.MenuItems.MenuItem
import app.menu.item.MenuItems.MenuItem.BundleMenuItem
import app.menu.item.MenuItems.MenuItem.ListMenuItem
import app.menu.list.BaseMenuListFragment
import app.menu.list.MenuItemListener
import app.menu.list.MenuListAdapter
import app.mpesa.ui.LoadingState
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BundlesMenuFragment : BaseMenuListFragment("BundlesMenu") {

    /**
     * Resolved lazily on first use, so the parent fragment only has to exist by then; asking the
     * parent rather than this fragment gives the same BundlesViewModel instance to all sibling
     * steps.
     */
    private val viewModel by lazy {
        requireParentFragment().getViewModel<BundlesViewModel>()
    }

    @StringRes
    override fun getDefaultTitleRes(): Int = R.string.bundle_select_bundle_title

    override fun onCreateViewModels() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is built in onCreate, before onCreateView hands menuListAdapter to the list
        // and its divider.
        menuListAdapter = MenuListAdapter(object : MenuItemListener {
            override fun onMenuItemClicked(menuItems: MenuItem) = with(viewModel) {
                // Every item fed to this adapter must be a BundleMenuItem; any other type makes
                // this cast throw.
                val item = menuItems as BundleMenuItem
                // bundleInfo tells which step the tapped item belongs to; each branch fills its
                // part of the selection before posting the following step, e.g. a Network tap
                // stores key and label, then posts Frequency.
                when (item.bundleInfo) {
                    DetailKey.Type -> {
                        this.selection.keyBundle = item.key
                        // valueOf throws if the item's type string matches no BundleType constant
                        // exactly.
                        this.selection.type = BundleType.valueOf(item.type)
                        this.selection.name = menuItems.label.orEmpty()
                        this.mutableSteps.postValue(Steps.Network)
                    }
                    DetailKey.Network -> {
                        this.selection.keyNetwork = item.key
                        this.selection.network = menuItems.label.orEmpty()
                        this.mutableSteps.postValue(Steps.Frequency)
                    }
                    DetailKey.Frequency -> {
                        this.selection.frequency = menuItems.label.orEmpty()
                        this.selection.keyFrequency = item.key
                        this.mutableSteps.postValue(Steps.Amount)
                    }
                    DetailKey.Amount -> {
                        this.selection.amount = menuItems.label.orEmpty()
                        this.selection.plan = item.bundlePlan
                        this.mutableSteps.postValue(Steps.Complete)
                    }
                    DetailKey.Name -> {
                        this.selection.plan.externalName = item.key
                        this.selection.plan = item.bundlePlan
                        this.selection.dataType = menuItems.label.orEmpty()
                        // Puts the dashboard into a loading state; the view model's event handler
                        // sets it back to NONE when the external bundles result arrives.
                        this.dashBoardViewModelInterface.setStatusCode(R.string.dialog_message_processing_atm_withdrawal)
                        this.dashBoardViewModelInterface.setUserInfo(loadingState = LoadingState.LOADING)
                        // Provider and transaction data are read from item.bundlePlan, which was
                        // just assigned to the selection; recipientNumber must already be set by
                        // createMenuItems, or reading it throws.
                        performMethodAction(requestMethod = Request.RequestMethod.EXTERNAL_BUNDLES,
                                arguments = ContentValues().apply {
                                    put("receiver", this@with.recipientNumber)
                                    put("provider", this@with.selection.plan.provider)
                                    put("providerData", this@with.selection.plan.transactionData)
                                })
                    }
                }
                Unit
            }
        })
        // Only a ListMenuItem argument fills the adapter here; any other argument sets no items.
        itemsArgument.also {
            if (it is ListMenuItem) {
                menuListAdapter.setMenuItems(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_menu_list, container, false)
        val itemDivider = ItemDivider(requireContext(), DividerItemDecoration.VERTICAL,
                R.drawable.menu_item_decorator, true, menuListAdapter)
        with(view.findViewById<RecyclerView>(R.id.menu_list_content)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = menuListAdapter
            addItemDecoration(itemDivider)
        }

        // Picks the analytics screen name from the step at the time the view is built; Complete or
        // a null step keeps the existing tag.
        customTag = when (viewModel.steps.value) {
            Steps.AllBundles -> ScreenName.AirtimeBundleList.name
            Steps.Network -> ScreenName.AirtimeBundleNetworkSelection.name
            Steps.Frequency -> ScreenName.AirtimeBundleFrequencySelection.name
            Steps.Amount -> ScreenName.AirtimeBundleAmountSelection.name
            else -> customTag
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        with(activity.supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(hasBackButton)
            this?.setHomeButtonEnabled(true)
            // A title passed in the arguments wins over the default title resource.
            this?.title = arguments?.getString("bundle_title_label") ?: activity.getString(titleResId)
        }
    }

    override fun onDestroy() = super.onDestroy()
}
