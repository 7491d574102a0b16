/*
 * Turns the screen states of a shared transaction view model into navigation. Each state either
 * puts a child fragment into R.id.fragmentContent or starts an activity for a result. In
 * onViewCreated, observers on the view model's state and event streams swap the child fragments.
 * Activities for PIN entry, agent onboarding and the bundle offer report back through
 * onActivityResult, which moves the view model to its next step. Contact and business pickers get
 * listeners in onAttachFragment, and those listeners write each selection back into the same view
 * model. newInstance stores the type and request as arguments, and the request reaches the view
 * model through setFilter after every observer is registered.
 */
package app.dashboard.movemoney

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.airtime.tabs.AirtimeTabbedFragment
import app.airtime.tabs.BundlesFragment
import app.businesses.pickable.list.BusinessListCallbacks
import app.config.defaultCurrency
import app.config.formatAmount
import app.config.isLoggedInAndReady
import app.config.orEmpty2
import app.config.performRequest
import app.config.putEnum
import app.config.setChildFragment
import app.contacts.ContactActivityType
import app.contacts.ContactsManagerFragment
import app.infoscreen.ScreenKind
import app.manager.AppManager
import app.menu.configuration.MenuDefaults
import app.menu.configuration.MoveMoneyMenu2
import app.menu.item.MenuItems
import app.menu.list.MenuFragment
import app.menu.list.MoveMoneyMenuFragment
import app.mpesa.ui.LoadingState
import app.movemoney.payform.BaseTransactionFragment
import app.movemoney.types.MoveMoneyType
import app.movemoney.types.request.MoveMoneyRequest
import movemoney.viewmodel.MoveMoneyViewModel as TransactionViewModel
import app.bundle.action.ContactBean
import app.bundle.action.DynamicScreenItem
import app.bundle.action.RequestMoney
import app.business.BusinessCategory
import app.business.BusinessManagerFragment
import app.business.BusinessEntityPickerFragment
import app.dashboard.DashboardViewModel
import app.dashboard2.DashboardViewModelInterface
import app.dashboard.movemoney2.DynamicScreenFragment
import app.livedata.ConsumableEvent
import app.livedata.ConsumableEventObserver
import app.payment.modules.TransactionType
import app.requestmoney.list.PendingRequestsManager
import app.requestmoney.list.RequestMoneyListFragment2
import app.reversal.done.MoveMoneyReversalDoneFragment
import app.reversal.result.PaymentConfirmFragment
import app.reversal.result.TransactionFlowDetailsFragment
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.movemoney.MultiRecipientTransfer
import app.bundle.model.BundleType
import app.bundle.model.RequestResponse
import app.bundle.model.SelectedBundle
import app.mpesa.ui.StringResources
import android.os.Parcelable
import app.withdraw.voucher.WithdrawVoucherConfirmation
import app.withdraw.voucher.WithdrawVoucherDone
import com.google.gson.Gson
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.common.activity.MpesaActivityV2
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import app.movemoney.transaction.MoveMoneyViewModel
import com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment.WithdrawAgentOnboardingActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Keeps no transaction data of its own apart from the last type shown as a form. All flow state is
 * read from and written to transactionViewModel, so this class only maps that state, and the
 * results of the activities it starts, to child fragments and activity launches.
 */
class MoveMoneyFragment : BaseTransactionFragment("MoveMoney") {

    /**
     * Holds the lower bound used when the stored type is decoded, and the factory that writes the
     * arguments this fragment reads back.
     */
    companion object {
        /**
         * Lower bound for a stored type index: moveMoneyType maps any value below it to
         * MoveMoneyType.None instead of indexing the enum.
         */
        const val ZERO_INDEX = 0

        @JvmStatic
        fun newInstance(request: MoveMoneyRequest): MoveMoneyFragment {
            return MoveMoneyFragment().apply {
                arguments = Bundle().apply {
                    // moveMoneyType reads this key back with getInt and uses the value as an index
                    // into MoveMoneyType.values(), so putEnum has to store an int under this key.
                    putEnum("argument_move_money_type", request.requestType)
                    // Read back at the end of onViewCreated and passed to
                    // transactionViewModel.setFilter, but only when the decoded type is not None.
                    putParcelable("argument_request", request as Parcelable)
                }
            }
        }
    }

    /**
     * The last type for which the Form state put up a form. It starts as null, so the first Form
     * always counts as a change of type. It is compared with the view model's type to decide
     * whether the PayPerson forms are added to the back stack.
     */
    private var previousMoveMoneyType: MoveMoneyType? = null

    /**
     * Decoded once, on first access, from the fragment arguments. A stored 2 gives
     * MoveMoneyType.values()[2], a stored -1 gives None, and missing arguments give None. A
     * missing key inside a present bundle reads as 0 through getInt, so it gives the first
     * constant. Any stored index must be below the number of constants.
     */
    val moveMoneyType by lazy {
        arguments?.getInt("argument_move_money_type")?.let {
            if (it >= ZERO_INDEX) MoveMoneyType.values()[it] else MoveMoneyType.None
        } ?: MoveMoneyType.None
    }
    /**
     * Shared with the host activity through Koin's sharedViewModel, so it is the same instance
     * other fragments of that activity see. It is read only in SelectBundle, to collect a bundle
     * chosen on the dashboard.
     */
    val dashboardViewModel by sharedViewModel<DashboardViewModel>()

    /**
     * Dispatches on the request code first and then, for most codes, on the result code. The
     * host's loading dialog is dismissed on every return. That cast requires the host to be a
     * DashboardActivity and throws otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (requireActivity() as DashboardActivity).dismissLoadingDialog()

        when (requestCode) {
            // Request code 1 is the PIN pad started from the Validating state.
            1 -> {
                when (resultCode) {
                    // On RESULT_OK every transaction item is sent. A processing message and the
                    // loading state are posted first, so the dashboard shows progress while the
                    // requests run.
                    Activity.RESULT_OK -> {
                        with(transactionViewModel) {
                            dashBoardViewModelInterface.setStatusCode(
                                when (moveMoneyType) {
                                    MoveMoneyType.WithdrawAtm -> R.string.dialog_message_processing_atm_withdrawal
                                    MoveMoneyType.WithdrawBciPos -> R.string.dialog_message_processing_atm_withdrawal
                                    MoveMoneyType.RequestMoney -> R.string.request_money_loading
                                    else -> R.string.dialog_message_processing_payment
                                }
                            )
                            dashBoardViewModelInterface.setUserInfo(LoadingState.LOADING)
                            // Cleared here so that a later result 2 on request codes 2 or 13 takes
                            // a validation branch instead of starting a reversal again.
                            reversing = false
                            // One request per item. Before each item is sent, a RequestResponse
                            // built from its requestId is stored under the item's receiver, or
                            // under transaction.defaultTag when there is no receiver. With
                            // receivers "A" and "B" there are two entries. Two items without a
                            // receiver share the default key, so the second entry replaces the
                            // first.
                            transaction.transactionItems.forEach { transactionItem ->
                                val requestId = transactionItem.transactionValues.getAsString("requestId")
                                val key = transactionItem.transactionValues.getAsString("receiver") ?: transaction.defaultTag
                                transaction.transactionResponses[key] =
                                    RequestResponse(requestId)
                                performRequest(transactionItem)
                            }
                        }
                    }
                    else -> {
                        // Any other result, including RESULT_CANCELED when the PIN pad is left
                        // with back, returns to Confirmation. The state observer then shows the
                        // confirmation screen again.
                        transactionViewModel.screenState.value = TransactionViewModel.ScreenState.Confirmation
                    }
                }
            }
            // Request codes 2 and 13 share one table of result codes. Each result code picks the
            // view model's next step. The result code is also written to selectedIndex in the 3,
            // 4, 9 and 14 branches.
            2, 13 -> {
                when (resultCode) {
                    // Result 1 ends the flow. SendToMany goes through completeTransaction and
                    // every other type through finishFlow, because moveMoneyType here is the view
                    // model's.
                    1 -> {
                        transactionViewModel.run {
                            if (moveMoneyType != MoveMoneyType.SendToMany) {
                                finishFlow()
                            } else {
                                completeTransaction()
                            }
                        }
                    }

                    // Result 2 checks in a fixed order. A pending reversal restarts, otherwise a
                    // ReverseTransaction type validates directly, and everything else starts
                    // validating. Because reversing is checked first, it takes priority over the
                    // type.
                    2 -> {
                        transactionViewModel.run {
                            if (reversing) {
                                startReverseTransaction()
                            } else if (moveMoneyType == MoveMoneyType.ReverseTransaction) {
                                validateTransaction()
                            } else {
                                startValidating()
                            }
                        }
                    }

                    // Result 3 reopens the transaction for editing: the amount becomes editable
                    // and the confirmed flag is cleared. A MultiRecipientTransfer goes back to
                    // picking several contacts, and any other transaction goes back to the form.
                    3 -> {
                        transactionViewModel.run {
                            val currentTransaction = transaction

                            currentTransaction.setAmountEditable(true)
                            currentTransaction.setConfirmed(false)

                            when (currentTransaction) {
                                is MultiRecipientTransfer -> {
                                    screenState.value = TransactionViewModel.ScreenState.MultipleContactSelection
                                }
                                else -> {
                                    // Only switches to Form when it is not already current, so an
                                    // open form is not rebuilt by the state observer.
                                    if (screenState.value != TransactionViewModel.ScreenState.Form) {
                                        screenState.value = TransactionViewModel.ScreenState.Form
                                    }
                                }
                            }

                            selectedIndex.value = 3
                        }
                    }

                    // Result 4 behaves like result 3 without the multi-recipient branch: it
                    // unlocks the amount, clears confirmation and shows the form.
                    4 -> {
                        transactionViewModel.run {
                            transaction.setAmountEditable(true)
                            transaction.setConfirmed(false)

                            if (screenState.value != TransactionViewModel.ScreenState.Form) {
                                screenState.value = TransactionViewModel.ScreenState.Form
                            }

                            selectedIndex.value = 4
                        }
                    }

                    // Result 8 changes the view model's type to PayPerson and then shows the form.
                    // The type now differs from previousMoveMoneyType, so the PayPerson form is
                    // added to the back stack.
                    8 -> {
                        transactionViewModel.run {
                            moveMoneyType = MoveMoneyType.PayPerson

                            screenState.value = TransactionViewModel.ScreenState.Form
                        }
                    }

                    // Result 9 is the reverse of 3 and 4: the amount is locked and the transaction
                    // is marked confirmed before the form is shown. isFormValid is called
                    // afterwards, and its return value is not used here.
                    9 -> {
                        transactionViewModel.run {
                            transaction.setAmountEditable(false)
                            transaction.setConfirmed(true)

                            if (screenState.value != TransactionViewModel.ScreenState.Form) {
                                screenState.value = TransactionViewModel.ScreenState.Form
                            }

                            selectedIndex.value = 9
                            transaction.isFormValid()
                        }
                    }

                    10 -> {
                        // Result 10 validates directly, without the reversing or type checks that
                        // result 2 applies.
                        transactionViewModel.validateTransaction()
                    }

                    // Result 12 leaves the transaction and opens a service on the dashboard.
                    // serviceId comes from the returned intent and is null when there is no data
                    // or no extra. The transaction is reset before the dashboard switches.
                    12 -> {
                        val serviceId = data?.getStringExtra("serviceId")

                        transactionViewModel.run {
                            logger.debug("openService serviceId=$serviceId")
                            resetTransaction()

                            dashBoardViewModelInterface.showItem(
                                DashboardViewModelInterface.DashboardItem.Services(serviceId)
                            )
                        }
                    }

                    // Result 13 moves to Complete for every type except ReverseTransaction, which
                    // keeps its current state.
                    13 -> {
                        transactionViewModel.run {
                            if (moveMoneyType != MoveMoneyType.ReverseTransaction) {
                                screenState.value = TransactionViewModel.ScreenState.Complete
                            }
                        }
                    }

                    // Result 14 only records the index and changes no screen.
                    14 -> {
                        transactionViewModel.selectedIndex.value = 14
                    }

                    // Result 17 always starts validating, unlike result 2, which first checks for
                    // a reversal.
                    17 -> {
                        transactionViewModel.startValidating()
                    }

                    // Result 19 resets the transaction and then pops child entries. The loop ends
                    // when a MenuFragment is on top, when no fragments remain, or when a pop
                    // removes nothing. The last condition stops the loop from spinning on
                    // fragments that were never added to the back stack.
                    19 -> {
                        transactionViewModel.resetTransaction()
                        // Unwind the child back stack down to the menu
                        while (childFragmentManager.fragments.lastOrNull() !is MenuFragment &&
                            childFragmentManager.fragments.isNotEmpty()
                        ) {
                            if (!childFragmentManager.popBackStackImmediate()) break
                        }
                        // When nothing is left on the child back stack, back handling goes to the
                        // activity and this screen is left.
                        if (childFragmentManager.backStackEntryCount == 0) {
                            requireActivity().onBackPressed()
                        }
                    }
                }
            }
            // Request code 5 is agent onboarding, started from the Onboarding state. Every result
            // code continues to the step that resolveStep gives for Form, which is the same step
            // taken when onboarding is skipped.
            5 -> {
                transactionViewModel.run {
                    screenState.value = resolveStep(TransactionViewModel.ScreenState.Form)
                }
            }
            // Request code 14 is the bundle offer screen, started from the BundleUpsellOffer
            // state.
            14 -> {
                when (resultCode) {
                    16 -> transactionViewModel.startValidating()
                    // Result 20 pops the top child and then builds a SelectedBundle from
                    // upsellOffer. With no offer, a default SelectedBundle is still passed on. The
                    // amount string is parsed with toBigDecimalOrNull, so text that is not a
                    // number reaches formatAmount as null. The offer's transactionData is stored
                    // as a Gson JSON string.
                    20 -> {
                        childFragmentManager.popBackStack()
                        transactionViewModel.run {
                            val selectedBundle = SelectedBundle()
                            upsellOffer?.let { bundleItem ->
                                selectedBundle.type = BundleType.EXTERNAL_BUNDLE
                                selectedBundle.details.run {
                                    amount = formatAmount(bundleItem.amount?.toBigDecimalOrNull(), defaultCurrency())
                                    name = bundleItem.name.orEmpty2()
                                    description = bundleItem.content?.description.orEmpty2()
                                    transactionData = Gson().toJson(bundleItem.transactionData)
                                    validity = bundleItem.frequencyType.orEmpty2()
                                }
                            }
                            // Passed with the BundleOffer type. The Form state shows that type on
                            // the bundles tab of the airtime fragment.
                            onBundleSelected(selectedBundle, MoveMoneyType.BundleOffer)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called as each child fragment attaches, so the listeners are installed again whenever a
     * picker is created, including after recreation. The contact picker and the business picker
     * get the same five mappings, on different properties.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is ContactsManagerFragment -> {
                // Each callback maps to one view model action. A loaded list becomes contacts and
                // shows the form. An added entity goes to onContactSelected. An updated entity
                // selects Luku, a removed entity selects government payment, and a cleared list
                // opens DSTV subscription selection.
                childFragment.contactsListener = object : BusinessListCallbacks {
                    override fun onEntitiesLoaded(entities: List<ContactBean>) {
                        logger.info("Multiple contacts selected size=${entities.size}")
                        transactionViewModel.let {
                            it.contacts = entities
                            it.screenState.value =
                                TransactionViewModel.ScreenState.Form
                        }
                    }

                    override fun onEntityAdded(entity: ContactBean) {
                        // The picker is popped only when onContactSelected returns true. Otherwise
                        // the picker stays open.
                        if (transactionViewModel.onContactSelected(entity)) {
                            popChildFragmentIfAny()
                        }
                    }

                    override fun onEntityUpdated(entity: ContactBean) {
                        transactionViewModel.selectLuku(entity)
                    }

                    override fun onEntityRemoved(entity: ContactBean) {
                        transactionViewModel.selectGovernmentPayment(entity)
                    }

                    override fun onListCleared() {
                        transactionViewModel.run {
                            // The subtype is set before the state, so it is already in place when
                            // the state observer runs and when FormSubType later reads it.
                            transactionSubType = MoveMoneyType.DsTv
                            screenState.value = TransactionViewModel.ScreenState.SelectSubscription
                        }
                    }
                }
            }
            is BusinessManagerFragment -> {
                // Same mapping as the contact picker, installed on the business picker's
                // contactPickerListener.
                childFragment.contactPickerListener = object : BusinessListCallbacks {
                    override fun onEntitiesLoaded(entities: List<ContactBean>) {
                        logger.info("Multiple businesses selected size=${entities.size}")

                        transactionViewModel.let {
                            it.contacts = entities
                            it.screenState.value =
                                TransactionViewModel.ScreenState.Form
                        }
                    }

                    override fun onEntityAdded(entity: ContactBean) {
                        if (transactionViewModel.onContactSelected(entity)) {
                            popChildFragmentIfAny()
                        }
                    }

                    override fun onEntityUpdated(entity: ContactBean) {
                        transactionViewModel.selectLuku(entity)
                    }

                    override fun onEntityRemoved(entity: ContactBean) {
                        transactionViewModel.selectGovernmentPayment(entity)
                    }

                    override fun onListCleared() {
                        transactionViewModel.run {
                            transactionSubType = MoveMoneyType.DsTv
                            screenState.value = TransactionViewModel.ScreenState.SelectSubscription
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; view models are reached through transactionViewModel and the
     * activity-scoped dashboardViewModel.
     */
    override fun onCreateViewModels() {

    }

    /**
     * Registers every observer against viewLifecycleOwner, so they stop when the view is destroyed
     * and are registered again for a new view. The request from the arguments is applied last,
     * after all observers exist.
     */
    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state has its own branch, and most branches replace the child in
        // R.id.fragmentContent. States without a branch only log.
        transactionViewModel.screenStateLive.observe(viewLifecycleOwner, { state ->
            logger.debug("MoveMoneyFragment transactionViewModel state=$state")

            when (state) {
                // Builds one currency menu item for each queued entry that has a currency. Entries
                // with a null currency are skipped and duplicates are kept. The cast requires the
                // view model to be a MoveMoneyViewModel and throws otherwise.
                TransactionViewModel.ScreenState.CurrencySelector -> {
                    val moveMoneyViewModel = transactionViewModel as MoveMoneyViewModel
                    val currencies = ArrayList<String>()
                    moveMoneyViewModel.storageManager.getQueuedItems().forEach { accountBalance ->
                        accountBalance.currency?.let { currencies.add(it) }
                    }
                    // This local shadows the fragment's argument-based property, so the items
                    // carry the view model's current type.
                    val moveMoneyType = moveMoneyViewModel.moveMoneyType

                    val items = MenuItems.MenuItem.ListMenuItem(
                        stringResId = R.string.move_money_menu_currency_selector_title,
                        items = currencies.map {
                            MenuItems.MenuItem.CurrencySelectorItem(
                                0,
                                R.string.mini_statements_account,
                                null,
                                R.string.move_money_menu_currency_selector_title,
                                0,
                                null,
                                it,
                                moveMoneyType
                            )
                        }
                    )

                    // The menu is shown with its own title resource and true as the third
                    // argument, like the event-driven list menus further below.
                    setChildFragment(
                        R.id.fragmentContent,
                        MoveMoneyMenuFragment.newInstance(
                            items, items.stringResId, true
                        )
                    )
                }
                TransactionViewModel.ScreenState.Menu -> {
                    // Each type gets its own menu tree. The view model's type, not the fragment
                    // argument, selects the tree, and the cast throws for any other view model
                    // class.
                    val items: MenuItems.MenuItem = when ((transactionViewModel as MoveMoneyViewModel).moveMoneyType) {
                        MoveMoneyType.PayPerson -> {
                            MenuItems.MenuItem.ListMenuItem(
                                stringResId = R.string.title_send_money,
                                items = arrayListOf<MenuItems.MenuItem>(
                                    MenuItems.MenuItem.ActionMoveMoneyMenuItem(
                                        stringResId = R.string.title_send_money,
                                        parent = R.string.move_money_menu_make_payment,
                                        iconResId = R.drawable.ic_pay_person,
                                        moveMoneyType = MoveMoneyType.PayPerson
                                    )
                                )
                            )
                        }
                        // One dynamic-screen item for each non-null PAY_BUSINESS entry in the user
                        // session. Labels are resolved from each entry's nameKey, and eventId goes
                        // through orEmpty2. With no entries the list stays empty.
                        MoveMoneyType.PayBusiness -> {
                            val list = ArrayList<MenuItems.MenuItem>()
                            for (dynamicScreen in AppManager.getInstance().userSession.getEntriesByType(DynamicScreenItem.SectionType.PAY_BUSINESS).filterNotNull()) {
                                list.add(
                                    MenuItems.MenuItem.DynamicScreenMenuItem(
                                        label = StringResources.getString(requireContext(), nameKey = dynamicScreen.nameKey),
                                        parent = R.string.ds_screen_title_pay_business,
                                        isFeatured = dynamicScreen.isFeatured,
                                        eventId = dynamicScreen.eventId.orEmpty2()
                                    )
                                )
                            }
                            MenuItems.MenuItem.ListMenuItem(
                                stringResId = R.string.ds_screen_title_pay_business,
                                items = list
                            )
                        }
                        // The top-up item always comes first. A dynamic-screen item for each
                        // non-null BUNDLES entry follows it.
                        MoveMoneyType.Airtime -> {
                            val list = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.ActionMoveMoneyMenuItem(
                                    stringResId = R.string.airtime_tab_singletopup_title,
                                    parent = R.string.title_airtime,
                                    iconResId = R.drawable.ic_top_up,
                                    moveMoneyType = MoveMoneyType.TopUp
                                )
                            )
                            for (dynamicScreen in AppManager.getInstance().userSession.getEntriesByType(DynamicScreenItem.SectionType.BUNDLES).filterNotNull()) {
                                list.add(
                                    MenuItems.MenuItem.DynamicScreenMenuItem(
                                        label = StringResources.getString(requireContext(), nameKey = dynamicScreen.nameKey),
                                        parent = R.string.title_airtime,
                                        isFeatured = dynamicScreen.isFeatured,
                                        eventId = dynamicScreen.eventId.orEmpty2()
                                    )
                                )
                            }
                            MenuItems.MenuItem.ListMenuItem(
                                stringResId = R.string.title_airtime,
                                items = list
                            )
                        }
                        // Six country groups, each with three items: one send-money item and two
                        // converters, one for each direction. Converter items use the
                        // CurrencyConverter type, and send items use International.
                        MoveMoneyType.International -> {
                            val kenyaItems = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_international_send_money,
                                    parent = R.string.international_payments_form_title_kenya_mpesa,
                                    iconResId = R.drawable.ic_send_money,
                                    moveMoneyType = MoveMoneyType.International,
                                    transactionType = TransactionType.SEND_MONEY_TO_KENYA
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_tzs_to_ksh,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_TZ_KSH
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_ksh_to_tzs,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_KSH_TZ
                                )
                            )
                            val ugandaMtnItems = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_international_send_money,
                                    parent = R.string.international_payments_form_title_uganda_mtn,
                                    iconResId = R.drawable.ic_send_money,
                                    moveMoneyType = MoveMoneyType.International,
                                    transactionType = TransactionType.SEND_MONEY_TO_UGANDA_MTN
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_tzs_to_ush,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_TZ_UGX_MTN
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_ush_to_tzs,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_UGX_TZ_MTN
                                )
                            )
                            val burundiItems = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_international_send_money,
                                    parent = R.string.international_payments_form_title_burundi_ecocash,
                                    iconResId = R.drawable.ic_send_money,
                                    moveMoneyType = MoveMoneyType.International,
                                    transactionType = TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_tzs_to_bif,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_TZ_BIF
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_bif_to_tzs,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_BIF_TZ
                                )
                            )
                            val ugandaAirtelItems = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_international_send_money,
                                    parent = R.string.international_payments_form_title_uganda_airtel,
                                    iconResId = R.drawable.ic_send_money,
                                    moveMoneyType = MoveMoneyType.International,
                                    transactionType = TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_tzs_to_ush,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_TZ_UGX_AIRTEL
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_ush_to_tzs,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_UGX_TZ_AIRTEL
                                )
                            )
                            val rwandaMtnItems = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_international_send_money,
                                    parent = R.string.international_payments_form_title_rwanda_mtn,
                                    iconResId = R.drawable.ic_send_money,
                                    moveMoneyType = MoveMoneyType.International,
                                    transactionType = TransactionType.SEND_MONEY_TO_RWANDA_MTN
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_tzs_to_rf,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_TZ_RWF_MTN
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_rf_to_tzs,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_RWF_TZ_MTN
                                )
                            )
                            val rwandaAirtelItems = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_international_send_money,
                                    parent = R.string.international_payments_form_title_rwanda_airtel,
                                    iconResId = R.drawable.ic_send_money,
                                    moveMoneyType = MoveMoneyType.International,
                                    transactionType = TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_tzs_to_rf,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_TZ_RWF_AIRTEL
                                ),
                                MenuItems.MenuItem.InternationalMenuItem(
                                    stringResId = R.string.move_money_menu_currency_converter_rf_to_tzs,
                                    parent = R.string.common_list_options_currency_converter,
                                    iconResId = R.drawable.ic_currency_converter_option,
                                    moveMoneyType = MoveMoneyType.CurrencyConverter,
                                    transactionType = TransactionType.CURRENCY_CONVERTER_RWF_TZ_AIRTEL
                                )
                            )
                            // The order of this list is the order in which the country groups are
                            // passed to the menu, so Burundi comes last even though its items are
                            // built third.
                            val countries = arrayListOf<MenuItems.MenuItem>(
                                MenuItems.MenuItem.ListMenuItem(
                                    stringResId = R.string.international_payments_option_title_kenya_mpesa,
                                    parent = R.string.title_international_payments,
                                    items = kenyaItems
                                ),
                                MenuItems.MenuItem.ListMenuItem(
                                    stringResId = R.string.international_payments_option_title_uganda_mtn,
                                    parent = R.string.title_international_payments,
                                    iconResId = 0,
                                    items = ugandaMtnItems
                                ),
                                MenuItems.MenuItem.ListMenuItem(
                                    stringResId = R.string.international_payments_option_title_uganda_airtel,
                                    parent = R.string.title_international_payments,
                                    items = ugandaAirtelItems
                                ),
                                MenuItems.MenuItem.ListMenuItem(
                                    stringResId = R.string.international_payments_option_title_rwanda_mtn,
                                    parent = R.string.title_international_payments,
                                    items = rwandaMtnItems
                                ),
                                MenuItems.MenuItem.ListMenuItem(
                                    stringResId = R.string.international_payments_option_title_rwanda_airtel,
                                    parent = R.string.title_international_payments,
                                    items = rwandaAirtelItems
                                ),
                                MenuItems.MenuItem.ListMenuItem(
                                    stringResId = R.string.international_payments_option_title_burundi_ecocash,
                                    parent = R.string.title_international_payments,
                                    items = burundiItems
                                )
                            )
                            MenuItems.MenuItem.ListMenuItem(
                                stringResId = R.string.title_international_payments,
                                parent = R.string.title_move_money,
                                iconResId = R.drawable.ic_country,
                                items = countries
                            )
                        }
                        // WithdrawCash uses MoveMoneyMenu2's page, and every other type falls back
                        // to MenuDefaults.defaultItem.
                        MoveMoneyType.WithdrawCash -> MoveMoneyMenu2().page
                        else -> MenuDefaults.defaultItem
                    }

                    // The third argument is true for every type except None and Airtime.
                    setChildFragment(
                        R.id.fragmentContent,
                        MoveMoneyMenuFragment.newInstance(
                            items, items.stringResId,
                            if (transactionViewModel.moveMoneyType != MoveMoneyType.None &&
                                transactionViewModel.moveMoneyType != MoveMoneyType.Airtime)
                                    true else false
                        )
                    )
                }
                // For WithdrawAgent only, the onboarding activity starts with request code 5
                // unless the stored flag equals the string "true". A missing session or value also
                // starts it. Any other type, or a flag already set, goes straight on to the step
                // resolved for Form.
                TransactionViewModel.ScreenState.Onboarding -> {
                    var onboardingStarted = false
                    if (transactionViewModel.moveMoneyType == MoveMoneyType.WithdrawAgent) {
                        val settings = AppManager.getInstance().userSession
                        if (settings?.getStoredValue("was_withdrawal_agent_onboarding_shown") != true.toString()) {
                            startActivityForResult(
                                Intent(requireContext(), WithdrawAgentOnboardingActivity::class.java),
                                5
                            )
                            onboardingStarted = true
                        }
                    }
                    if (!onboardingStarted) {
                        transactionViewModel.run {
                            screenState.value = resolveStep(TransactionViewModel.ScreenState.Form)
                        }
                    }
                }
                // typeChanged is used only by the PayPerson and PayPersonFree forms. A null
                // previous type followed by PayPerson adds the form to the back stack. A second
                // Form for the same PayPerson type replaces the form without adding a new entry.
                TransactionViewModel.ScreenState.Form -> {
                    val typeChanged = previousMoveMoneyType != transactionViewModel.moveMoneyType
                    when (transactionViewModel.moveMoneyType) {
                        MoveMoneyType.PayPerson -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.PAY_PERSON, false),
                                addToBackStack = typeChanged
                            )
                        }
                        // When the shown condition holds, the free-transfer form is used.
                        // Otherwise FreeP2pOnNetFragment is shown, without the addToBackStack
                        // argument.
                        MoveMoneyType.PayPersonFree -> {
                            if (b.f.a.c.e.o.a_2.isOffNetUser()) {
                                setChildFragment(
                                    R.id.fragmentContent,
                                    MoveMoneyFormFragment.newInstance(TransactionType.PAY_PERSON_FREE, false),
                                    addToBackStack = typeChanged
                                )
                            } else {
                                setChildFragment(R.id.fragmentContent, FreeP2pOnNetFragment())
                            }
                        }
                        MoveMoneyType.SendToMany -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.SEND_TO_MANY, false)
                            )
                        }
                        // PayBusiness opens the tabbed business screen at position 0. PayMerchant
                        // opens it at position 1 only when isLoggedInAndReady is true, and
                        // otherwise falls back to the plain merchant form.
                        MoveMoneyType.PayBusiness -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                PayBusinessTabbedFragment().apply {
                                    arguments = Bundle().apply { putInt("args_current_position", 0) }
                                }
                            )
                        }
                        MoveMoneyType.PayMerchant -> {
                            if (isLoggedInAndReady()) {
                                setChildFragment(
                                    R.id.fragmentContent,
                                    PayBusinessTabbedFragment().apply {
                                        arguments = Bundle().apply { putInt("args_current_position", 1) }
                                    }
                                )
                            } else {
                                setChildFragment(
                                    R.id.fragmentContent,
                                    MoveMoneyFormFragment.newInstance(TransactionType.PAY_MERCHANT, false)
                                )
                            }
                        }
                        MoveMoneyType.WithdrawAgent -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.WITHDRAW_AGENT, false)
                            )
                        }
                        MoveMoneyType.PayIntoBank -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.PAY_INTO_BANK, false)
                            )
                        }
                        MoveMoneyType.TopUp -> {
                            // The top-up form is used when
                            // ShortcutCapabilitiesImpl.isFeatureSlotB() returns true. Otherwise
                            // the airtime tabs open on tab 0, while the bundle types open them on
                            // tab 1.
                            if (ShortcutCapabilitiesImpl.isFeatureSlotB()) {
                                setChildFragment(
                                    R.id.fragmentContent,
                                    MoveMoneyFormFragment.newInstance(TransactionType.TOP_UP, false)
                                )
                            } else {
                                setChildFragment(
                                    R.id.fragmentContent,
                                    AirtimeTabbedFragment().apply {
                                        arguments = Bundle().apply { putInt("args_tab_current_position", 0) }
                                    }
                                )
                            }
                        }
                        MoveMoneyType.Bundle, MoveMoneyType.BundleOffer -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                AirtimeTabbedFragment().apply {
                                    arguments = Bundle().apply { putInt("args_tab_current_position", 1) }
                                }
                            )
                        }
                        MoveMoneyType.Luku -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.LUKU, false)
                            )
                        }
                        MoveMoneyType.GovernmentPayment -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.GOVERNMENT_BILL, false)
                            )
                        }
                        // The form opens only when selectedCountry is set, and that country is
                        // passed where the other branches pass a TransactionType. With no country,
                        // the current child stays in place.
                        MoveMoneyType.International, MoveMoneyType.CurrencyConverter -> {
                            transactionViewModel.selectedCountry?.let {
                                setChildFragment(
                                    R.id.fragmentContent,
                                    MoveMoneyFormFragment.newInstance(it, false)
                                )
                            }
                        }
                        MoveMoneyType.BankToMpesa -> {
                            setChildFragment(R.id.fragmentContent, BankToMPesaFragment())
                        }
                        MoveMoneyType.RequestMoney -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.REQUEST_MONEY, false)
                            )
                        }
                        MoveMoneyType.ReverseTransaction -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyFormFragment.newInstance(TransactionType.REVERSE_TRANSACTION, false)
                            )
                        }
                        else -> {}
                    }
                    // Recorded after every branch, including types that show nothing, so the next
                    // Form compares against this type.
                    previousMoveMoneyType = transactionViewModel.moveMoneyType
                }
                TransactionViewModel.ScreenState.PreFilledTransactionDetails -> {
                    setChildFragment(R.id.fragmentContent, PreFilledDetailsFragment())
                }
                // The DSTV entity picker is a BusinessEntityPickerFragment that receives its
                // category through putEnum.
                TransactionViewModel.ScreenState.SelectSubscription -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        BusinessEntityPickerFragment().apply {
                            arguments = Bundle().apply { putEnum("category", BusinessCategory.DSTV) }
                        }
                    )
                }
                // The subtype set earlier, for example DsTv from a cleared picker list, picks the
                // form. Any other subtype leaves the screen unchanged.
                TransactionViewModel.ScreenState.FormSubType -> {
                    when (transactionViewModel.transactionSubType) {
                        MoveMoneyType.Luku -> setChildFragment(
                            R.id.fragmentContent,
                            MoveMoneyFormFragment.newInstance(TransactionType.LUKU, false)
                        )
                        MoveMoneyType.DsTv -> setChildFragment(
                            R.id.fragmentContent,
                            MoveMoneyFormFragment.newInstance(TransactionType.DSTV, false)
                        )
                        MoveMoneyType.GovernmentPayment -> setChildFragment(
                            R.id.fragmentContent,
                            MoveMoneyFormFragment.newInstance(TransactionType.GOVERNMENT_BILL, false)
                        )
                        else -> {}
                    }
                }
                TransactionViewModel.ScreenState.SelectBundle -> {
                    // A bundle picked on the dashboard is handed over once and then cleared
                    var selectedBundle: SelectedBundle? = null
                    // The bundle stays null when the dashboard item is not Airtime or holds no
                    // bundle. BundlesFragment then gets a null "item" argument.
                    val dashboardItem = dashboardViewModel.dashboardItems.value
                    if (dashboardItem is DashboardViewModelInterface.DashboardItem.Airtime) {
                        val bundle = dashboardItem.selectedBundle
                        if (bundle != null) {
                            dashboardItem.selectedBundle = null
                            selectedBundle = bundle
                        }
                    }
                    setChildFragment(
                        R.id.fragmentContent,
                        BundlesFragment().apply {
                            arguments = Bundle().apply { putParcelable("item", selectedBundle) }
                        }
                    )
                }
                // Withdrawals use the voucher confirmation, and ReverseTransaction waits for its
                // details. RequestMoney dismisses the loading dialog before showing the standard
                // confirmation, while every other type shows that confirmation without touching
                // the dialog.
                TransactionViewModel.ScreenState.Confirmation -> {
                    when (transactionViewModel.moveMoneyType) {
                        MoveMoneyType.WithdrawAtm, MoveMoneyType.WithdrawBciPos -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                WithdrawVoucherConfirmation()
                            )
                        }
                        MoveMoneyType.RequestMoney -> {
                            (activity as MpesaActivityV2).dismissLoadingDialog()
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyConfirmationFragment()
                            )
                        }
                        // The details fragment appears only when transactionDetails is already
                        // set. Otherwise this branch just shows a loading dialog, and the details
                        // appear only on a later Confirmation emission after they are filled in.
                        MoveMoneyType.ReverseTransaction -> {
                            if (transactionViewModel.transactionDetails != null) {
                                (activity as MpesaActivityV2).dismissLoadingDialog()
                                // Read into a local so that the argument bundle holds one fixed
                                // value.
                                val transactionDetails = transactionViewModel.transactionDetails!!
                                setChildFragment(
                                    R.id.fragmentContent,
                                    TransactionFlowDetailsFragment().apply {
                                        arguments = Bundle().apply {
                                            putParcelable("argument_transaction_history_details", transactionDetails)
                                        }
                                    })
                            } else {
                                (activity as MpesaActivityV2).showLoadingDialog(getString(R.string.reverse_transaction_retrieve_details_loading_message))
                            }
                        }
                        else -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyConfirmationFragment()
                            )
                        }
                    }
                }
                // SendToMany asks for PIN validation with true, and every other type makes a plain
                // PIN request. Both results return to request code 1. validationStarted is sent as
                // "wrongPin" and then cleared, so a true value reaches only the next launch after
                // it is set.
                TransactionViewModel.ScreenState.Validating -> {
                    val intent = if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) {
                        PinPadActivity.createValidatePinIntent(requireContext(), true)
                    } else {
                        PinPadActivity.createPinRequestIntent(requireContext())
                    }

                    intent.putExtra("wrongPin", validationStarted)

                    startActivityForResult(intent, 1)

                    validationStarted = false
                }
                // SendToMany gets the multi-recipient done screen, and withdrawals get the voucher
                // done screen. RequestMoney dismisses the loading dialog and then shows the same
                // done screen as every remaining type.
                TransactionViewModel.ScreenState.Complete -> {
                    when (transactionViewModel.moveMoneyType) {
                        MoveMoneyType.SendToMany -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyToManyDoneFragment()
                            )
                        }
                        MoveMoneyType.WithdrawAtm, MoveMoneyType.WithdrawBciPos -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                WithdrawVoucherDone()
                            )
                        }
                        MoveMoneyType.RequestMoney -> {
                            (activity as MpesaActivityV2).dismissLoadingDialog()
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyDoneFragment()
                            )
                        }
                        else -> {
                            setChildFragment(
                                R.id.fragmentContent,
                                MoveMoneyDoneFragment()
                            )
                        }
                    }
                }
                // A prefilled request is marked PAID locally, the pending list is fetched again,
                // and the back stack is popped through the entry named after
                // MoveMoneyConfirmationFragment. If no entry has that name, nothing is popped.
                // Without a prefilled request, a DashboardActivity host navigates home; the safe
                // cast makes this a no-op for any other host.
                TransactionViewModel.ScreenState.Done -> {
                    val prefilledRequest = transactionViewModel.prefilledRequest
                    if (prefilledRequest != null) {
                        prefilledRequest.status = RequestMoney.RequestStatus.PAID
                        PendingRequestsManager.fetchRequestMoneyList()

                        childFragmentManager.popBackStack(MoveMoneyConfirmationFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } else {
                        (requireActivity() as? DashboardActivity)?.navigateHome()
                    }
                }
                // Hands the view model's miniAppResult to the host and shows no child fragment.
                TransactionViewModel.ScreenState.MiniApp -> {
                    (requireActivity() as DashboardActivity).onReturnToMiniApp(transactionViewModel.miniAppResult)
                }
                // Reverse only shows a loading dialog. The dialog is dismissed by
                // ReverseCompleted, or by any activity result.
                TransactionViewModel.ScreenState.Reverse -> {
                    (requireActivity() as DashboardActivity).showLoadingDialog(getString(R.string.reverse_transaction_loading_message))
                }
                // The authorised flag decides whether the reversal done screen reports success.
                // The view model's type is passed along with it through putEnum.
                TransactionViewModel.ScreenState.ReverseCompleted -> {
                    (requireActivity() as DashboardActivity).dismissLoadingDialog()
                    val reversalCompleted = transactionViewModel.authorised
                    val moveMoneyType = transactionViewModel.moveMoneyType
                    setChildFragment(
                        R.id.fragmentContent,
                        MoveMoneyReversalDoneFragment().apply {
                            arguments = Bundle().apply {
                                putBoolean("arguments_reversal_completed", reversalCompleted)
                                putEnum("arguments_move_money_type", moveMoneyType)
                            }
                        }
                    )
                }
                // Asks the view model to open the multiple-contact source. This branch sets no
                // fragment itself.
                TransactionViewModel.ScreenState.MultipleContactSelection -> {
                    transactionViewModel.run {
                        openContactSource(TransactionViewModel.ContactSourceType.MultipleContacts)
                    }
                }
                TransactionViewModel.ScreenState.TransactionCompleteDetails -> {
                    // This state requires transactionDetails to be set, because the non-null
                    // assertion throws NullPointerException when it is null.
                    val transactionDetails = transactionViewModel.transactionDetails!!
                    setChildFragment(
                        R.id.fragmentContent,
                        PaymentConfirmFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("argument_transaction_history_details", transactionDetails)
                            }
                        })

                }
                // Opens the bundle offer information screen with request code 14. Its result codes
                // 16 and 20 are handled in onActivityResult.
                TransactionViewModel.ScreenState.BundleUpsellOffer -> {
                    InformationActivity.createIntent(
                        requireContext(), ScreenKind.BundleOffer
                    ).run {
                        startActivityForResult(this, 14)
                    }
                }
                else -> {
                    // Any state without a branch only logs a warning and leaves the current child
                    // as it is.
                    logger.warn("Move Money step not handled: $state")
                }
            }
        })

        (transactionViewModel as MoveMoneyViewModel).listMenuItems.observe(
            viewLifecycleOwner,
            ConsumableEventObserver<MenuItems.MenuItem.ListMenuItem> { item ->
                setChildFragment(
                    R.id.fragmentContent,
                    MoveMoneyMenuFragment.newInstance(item, item.stringResId, true)
                )
            })

        // Each dynamic-screen event opens a dynamic screen for the item's eventId. The item label
        // becomes the title, and the view model's queryText is passed as the selected currency.
        transactionViewModel.detailsEventsLive.observe(
            viewLifecycleOwner,
            ConsumableEventObserver<MenuItems.MenuItem.DynamicScreenMenuItem> { item ->
                setChildFragment(
                    R.id.fragmentContent,
                    DynamicScreenFragment.newInstance(
                        item.eventId,
                        pageTitle = item.label,
                        selectedCurrency = transactionViewModel.queryText
                    )
                )
            })

        // The event content is not read. Every event opens the request-money list.
        transactionViewModel.confirmationEventsLive.observe(
            viewLifecycleOwner,
            ConsumableEventObserver<MenuItems.MenuItem.RequestMoneyListItem> {
                setChildFragment(
                    R.id.fragmentContent,
                    RequestMoneyListFragment2()
                )
            })

        // The ConsumableEvent is handled by hand. An event already marked handled gives null and
        // falls to the empty else branch, so redelivering the latest value to a new view does not
        // open the picker again.
        transactionViewModel.typeEventsLive.observe(viewLifecycleOwner, { event: ConsumableEvent<TransactionViewModel.ContactSourceType> ->
            val contactSourceType = if (event.handled) {
                null
            } else {
                event.handled = true
                event.content
            }
            // Plain and multiple contacts open ContactsManagerFragment, while businesses and banks
            // open BusinessManagerFragment, each with its own activity type. onAttachFragment then
            // installs the selection listeners on the new picker.
            when (contactSourceType) {
                TransactionViewModel.ContactSourceType.Contacts -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        ContactsManagerFragment.newInstance(ContactActivityType.SELECT_CONTACT)
                    )
                }
                TransactionViewModel.ContactSourceType.Business -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        BusinessManagerFragment.newInstance(
                            ContactActivityType.SELECT_BUSINESS
                        )
                    )
                }
                TransactionViewModel.ContactSourceType.Banks -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        BusinessManagerFragment.newInstance(ContactActivityType.SELECT_BANK)
                    )
                }
                TransactionViewModel.ContactSourceType.MultipleContacts -> {
                    setChildFragment(
                        R.id.fragmentContent,
                        ContactsManagerFragment.newInstance(ContactActivityType.SELECT_MULTIPLE_CONTACT)
                    )
                }
                else -> {}
            }
        })

        // Uses the fragment's argument-based type, not the view model's. The request is applied on
        // every view creation, and the cast throws if the stored parcelable is not a
        // MoveMoneyRequest.
        if (moveMoneyType != MoveMoneyType.None) {
            arguments?.getParcelable<Parcelable>("argument_request")?.let {
                transactionViewModel.setFilter(it as MoveMoneyRequest)
            }
        }
    }

    /**
     * Only calls super. The observers above are tied to viewLifecycleOwner and need no removal
     * here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
