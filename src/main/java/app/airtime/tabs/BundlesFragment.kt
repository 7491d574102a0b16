/*
 * Runs a step-by-step bundle picker. It observes the step value of a bundles view model and, for
 * each step, builds a list menu from stored plans or externally fetched bundles, then shows that
 * menu in a child menu fragment. The Complete step passes the collected selection to the parent's
 * move-money view model instead of building a menu. A step that yields no items opens an error
 * activity, and onActivityResult turns that screen's result into back navigation. A pre-selected
 * bundle passed in the arguments can move the picker straight to a later step by setting the step
 * value directly.
 */
package app.airtime.tabs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.bundle.model.BundlePlan
import app.bundle.model.BundleType
import app.bundle.model.DetailKey
import app.bundle.model.SelectedBundle
import app.config.childFragmentSetter
import app.config.formatAmount
import app.config.orEmptyValue
import app.config3.NumericStringComparator
import app.dashboard.airtime.bundles.viewmodel.BundlesViewModel
import app.menu.item.MenuItems.MenuItem as MenuItem2
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.mpesa.ui.StringResources
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class BundlesFragment : AppFragment("Bundles") {


    /**
     * Scoped to the parent fragment, so the payee name and the final bundle choice are shared with
     * it; requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val transactionViewModel: MoveMoneyViewModel by lazy {
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    /**
     * Created on first access with the parent's dashboard interface as its Koin parameter; reading
     * it also resolves transactionViewModel, so it needs an attached parent fragment.
     */
    private val bundlesViewModel by lazy {
        getViewModel<BundlesViewModel> {
            parametersOf(transactionViewModel.dashBoardViewModelInterface)
        }
    }


    /**
     * Read from the "item" argument and null when there are no arguments or no such key; in that
     * case the let block at the end of onViewCreated does nothing and this fragment sets no step
     * itself.
     */
    private val selectedBundle: SelectedBundle? by lazy {
        arguments?.getParcelable<SelectedBundle>("item")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.title = getString(R.string.bundle_select_bundle_title)
            supportActionBar?.setHomeButtonEnabled(true)
        }

        // Holds the menu built for the latest step; every branch of the when assigns it except
        // Complete, which returns before it is read.
        var item: MenuItem2.ListMenuItem? =  null
        bundlesViewModel.steps.observe(viewLifecycleOwner, Observer { step ->
            item = when(step) {
                BundlesViewModel.Steps.AllBundles -> {
                    bundlesViewModel.createMenuItems(requireContext(), transactionViewModel.getPayeeName())
                }
                BundlesViewModel.Steps.Amount -> {
                    val context = requireContext()
                    val selection = bundlesViewModel.selection
                    if (selection.type.value == BundleType.EXTERNAL_BUNDLE.value) {
                        val list = ArrayList<MenuItem2>()
                        // Null and empty lists both count as empty below, but they pick different
                        // error keys: an empty list leaves items as an empty list and gives
                        // "external_bundles_empty", while null leaves items null and gives
                        // "no_external_bundles", unless a connection error or a sub bundle comes
                        // first.
                        if (bundlesViewModel.externalBundles.isNullOrEmpty()) {
                            if (bundlesViewModel.externalBundles == null)
                                MenuItem2.ListMenuItem(stringResId = R.string.bundle_amount_selection_title, items = null)
                            else
                                MenuItem2.ListMenuItem(stringResId = R.string.bundle_amount_selection_title, items = list)
                        } else {
                            list.add(MenuItem2.SeparatorMenuItem())
                            // Sorts the view model's own list in place, so later reads of
                            // externalBundles see this order too.
                            bundlesViewModel.externalBundles?.sortWith(NumericStringComparator())
                            bundlesViewModel.externalBundles?.forEach { bundle ->
                                val amount = formatAmount(bundle.amount?.toDouble(), bundle.currency)
                                var description = ""
                                if (description.isNotBlank())
                                    description += context.getString(R.string.bundles_info_separator)
                                // A null amount becomes 0.0 in the plan, while the label above
                                // formats the nullable amount directly; missing currency, provider
                                // and transaction data are replaced through orEmptyValue.
                                val plan = BundlePlan(
                                        amount = bundle.amount?.toDouble() ?: 0.0,
                                        currency = bundle.currency.orEmptyValue(),
                                        provider = bundle.provider.orEmptyValue(),
                                        transactionData = bundle.transactionData?.toString().orEmptyValue(),
                                        externalName = bundle.name,
                                        description = bundle.content?.description.orEmptyValue())
                                list.add(MenuItem2.BundleMenuItem(label = amount, bundleInfo = DetailKey.Amount,
                                        key = "", description = description + bundle.content?.description.orEmptyValue(), bundlePlan = plan))
                            }
                            MenuItem2.ListMenuItem(stringResId = R.string.bundle_amount_selection_title, items = list)
                        }
                    } else {
                        val list = ArrayList<MenuItem2>()
                        // The header is removed again when no plans follow it, so an empty result
                        // opens the error screen.
                        list.add(MenuItem2.SeparatorMenuItem())
                        // Plans are filtered by the own-number flag and by all three selection
                        // keys, so this step needs bundle, network and frequency to be chosen.
                        for (plan in bundlesViewModel.storageManager.queryRecords(bundlesViewModel.isOwnNumber,
                                selection.keyBundle, selection.keyNetwork, selection.keyFrequency)) {
                            val amount = formatAmount(plan.amount, plan.currency)
                            // Joins the localized usages of the plan with the separator
                            var description = ""
                            for (usage in plan.content) {
                                if (description.isNotBlank())
                                    description += context.getString(R.string.bundles_info_separator)
                                description += StringResources.getLocalizedValue(context, key = usage.key)
                            }
                            list.add(MenuItem2.BundleMenuItem(label = amount, bundleInfo = DetailKey.Amount,
                                    key = "", description = description, bundlePlan = plan))
                        }
                        if (list.size == 1) list.clear()
                        MenuItem2.ListMenuItem(stringResId = R.string.bundle_amount_selection_title, items = list)
                    }
                }
                BundlesViewModel.Steps.Frequency -> {
                    val context = requireContext()
                    val selection = bundlesViewModel.selection
                    val list = ArrayList<MenuItem2>()
                    // Frequencies for the chosen bundle and network; a name with no localized
                    // string is dropped, so it never appears as an option.
                    for (frequency in bundlesViewModel.storageManager.getNames(bundlesViewModel.isOwnNumber,
                            selection.keyBundle, selection.keyNetwork)) {
                        val title = StringResources.getLocalizedValue(context, key = frequency)
                        val option = if (title.isNotEmpty())
                            MenuItem2.BundleMenuItem(label = title, bundleInfo = DetailKey.Frequency, key = frequency)
                        else null
                        if (option != null)
                            list.add(option)
                    }
                    MenuItem2.ListMenuItem(stringResId = R.string.bundle_select_frequency_title, items = list)
                }
                BundlesViewModel.Steps.Network -> {
                    val context = requireContext()
                    val selection = bundlesViewModel.selection
                    if (selection.type.value == BundleType.EXTERNAL_BUNDLE.value) {
                        // External bundles are picked by name
                        val list = ArrayList<MenuItem2>()
                        // Plans are looked up by bundle key only; the label is the localized
                        // external name, the key is the raw name, and the plan is attached so the
                        // selection can carry it forward.
                        for (plan in bundlesViewModel.storageManager.queryByFlag(bundlesViewModel.isOwnNumber,
                                selection.keyBundle)) {
                            val title = StringResources.getLocalizedValue(context, key = plan.externalName.orEmptyValue())
                            val option = if (title.isNotEmpty())
                                MenuItem2.BundleMenuItem(label = title, bundleInfo = DetailKey.Name,
                                        key = plan.externalName.orEmptyValue(), bundlePlan = plan)
                            else null
                            if (option != null)
                                list.add(option)
                        }
                        // Titled with the selection's label, whereas the network branch below uses
                        // a fixed string resource.
                        MenuItem2.ListMenuItem(label = selection.label, items = list)
                    } else {
                        val list = ArrayList<MenuItem2>()
                        for (network in bundlesViewModel.storageManager.getNamesByType(bundlesViewModel.isOwnNumber,
                                selection.keyBundle)) {
                            val title = StringResources.getLocalizedValue(context, key = network)
                            val option = if (title.isNotEmpty())
                                MenuItem2.BundleMenuItem(label = title, bundleInfo = DetailKey.Network, key = network)
                            else null
                            if (option != null)
                                list.add(option)
                        }
                        MenuItem2.ListMenuItem(stringResId = R.string.bundle_select_network_title, items = list)
                    }
                }
                BundlesViewModel.Steps.Complete -> {
                    // The selection goes to the parent view model and the observer returns, so
                    // this step shows neither a child menu nor the error screen.
                    transactionViewModel.onBundleSelected(bundlesViewModel.selection, MoveMoneyType.Bundle)
                    return@Observer
                }
                else -> throw NoWhenBranchMatchedException()
            }


            // True for both a null list and an empty list.
            if(item?.items.isNullOrEmpty()) {
                // On the first step an empty menu also calls dismissOnBackPressed before the error
                // screen opens.
                if (bundlesViewModel.steps.value == BundlesViewModel.Steps.AllBundles)
                    dismissOnBackPressed()
                // Checked in order: the view model's error text when it maps to a connection
                // error, then "no_bundles" for sub bundles, then the external keys; a connection
                // error therefore wins even for a sub bundle.
                val message =
                        if (ErrorCode.CONNECTION_ERROR == ErrorCodeMapper.parseErrorCode(bundlesViewModel.errorMessage)) bundlesViewModel.errorMessage.orEmpty()
                        else if(bundlesViewModel.selection.type == BundleType.SUB_BUNDLE) "no_bundles"
                        else if(item?.items != null) "external_bundles_empty" else "no_external_bundles"
                // Request code 2 is the one onActivityResult checks; the localized name of the
                // selected bundle key is passed along with the message.
                startActivityForResult(ErrorActivity.createIntent(requireContext(), message,
                        StringResources.getLocalizedValue(requireActivity(), key = bundlesViewModel.selection.keyBundle)), 2)
            } else {
                val fragment = BundlesMenuFragment()
                val options = Bundle()
                // The whole menu model goes to the child as a parcelable; the label is added only
                // when present, while the string resource id and back-button flag are always set.
                options.putParcelable("bundle_items", item)
                if(item?.label != null)
                    options.putString("bundle_title_label", item?.label)
                // item is not null here, because a null item takes the error branch above.
                options.putInt("bundle_title", item!!.stringResId)
                options.putBoolean("bundle_has_back_button", true)
                fragment.arguments = options
                childFragmentSetter(R.id.fragmentContent, fragment)
            }
        })

        // A blank bundle key restarts from the full bundle list; otherwise the step follows from
        // how many keys are filled: bundle, network and frequency give Amount, bundle and network
        // give Frequency, and bundle alone gives Network.
        selectedBundle?.let { selected ->
            if (selected.keyBundle.isBlank()) {
                bundlesViewModel.createMenuItems(requireContext(), transactionViewModel.getPayeeName())
            } else {
                bundlesViewModel.apply {
                    recipientNumber = transactionViewModel.getPayeeName()
                    // Own number when the payee equals the stored identifier; this flag filters
                    // every storage query in the observer above.
                    isOwnNumber = recipientNumber == storageManager.getIdentifier()
                    this.selection = selected
                    // For example, a selection with bundle and network keys set and a blank
                    // frequency fails this check, matches the next one and starts at Frequency.
                    if(selection.keyBundle.isNotBlank() && selection.keyNetwork.isNotBlank() && selection.keyFrequency.isNotBlank()) {
                        mutableSteps.value = BundlesViewModel.Steps.Amount
                    } else if(selection.keyBundle.isNotBlank() && selection.keyNetwork.isNotBlank()) {
                        mutableSteps.value = BundlesViewModel.Steps.Frequency
                    } else if(selection.keyBundle.isNotBlank()) {
                        mutableSteps.value = BundlesViewModel.Steps.Network
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the error screen started above
        if(requestCode == 2) {
            // Result 1 leaves through the activity's back press; result 16 steps back one screen;
            // any other result code is ignored.
            when (resultCode) {
                1 -> {
                    requireActivity().onBackPressed()
                }
                16 -> requireParentFragment().childFragmentManager.apply {
                    // Pops an entry only while more than one is stacked in the parent's child
                    // manager; with a single entry the activity goes back instead.
                    if (backStackEntryCount > 1) {
                        popBackStack()
                    } else
                        requireActivity().onBackPressed()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
