/*
 * Drives a money transfer through a series of screens, held as a ScreenState in LiveData that the
 * UI observes. A form object, `transaction`, is set by submitTransaction or setFilter, or is
 * injected in initialiseScreen. validateTransaction then sends its charge requests and moves to
 * Confirmation. Replies arrive as EventBus events whose handlers fill in the details, enable or
 * disable confirmation, and post Complete, MiniApp or an error. The nativeFlow flag decides
 * whether results go to native screens or into miniAppResult for a mini-app caller. A separate
 * reversal path runs a search that fills transactionDetails, then startReverseTransaction sends
 * the reversal and its event posts ReverseTransactionEvent's result as ReverseCompleted.
 */
package movemoney.viewmodel

import android.content.ContentValues
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsTrackerKey
import app.analytics.event.SimpleAnalyticsEvent
import api.model.statement.ResultCode
import api.model.response.TransactionResponse
import app.api.response.customer.ReceiptResponse
import app.bill.selection.PickedBusinessData
import app.bundle.action.BundleItem
import app.miniapp.model2.Biller
import app.bundle.model.Contact
import app.bundle.action.ContactBean
import app.business.BusinessCategory
import app.miniapp.model2.BillCategory
import app.calllog.CallLogKey
import app.calllog.GenericOperation
import app.calllog.buildLog
import app.calllog.buildStatusLog
import app.calllog.sendLogAsync
import app.calllog.GenericCallLog
import app.config.CommonUtils
import app.config.event.RequestResultEvent
import app.config.event.SdkCallEvent
import app.config.model.ConfigActionImpl
import app.confirmation.adapter.ConfirmationActions
import app.contacts.sync.ContactManager
import app.currency.CurrencyManager
import b.a.a.a.a.c.dashboard.model.TransactionResult
import app.dashboard2.BaseViewModel
import app.dashboard2.DashboardViewModelInterface
import app.event.details.TransactionDetailsResultEvent
import app.event.result.BooleanOutcomeEvent
import app.event.result.OperationEvent
import app.event.result.ProductEvent
import app.event.result.RequestTransactionEvent
import app.event.result.ReverseTransactionEvent
import app.event.result.TransactionEvent
import app.event.result.BundleOfferEvent
import app.infoscreen.ScreenKind
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.manager.AppManager
import app.menu.item.MenuItems
import app.miniapp.model.MiniAppTransactionResult
import app.miniapp.model.MiniAppRequest.BillPaymentRequest
import app.miniapp.response.CnsResponse
import app.miniapp.response.CurrencyExchangeResponse
import app.miniapp.response.OrgInfoResponse
import app.miniapp.response.RequestReceipt
import app.movemoney.BundleRequest
import app.movemoney.InternationalTransfer
import app.movemoney.MultiRecipientTransfer
import app.movemoney.BusinessPayment
import app.movemoney.PayMerchantPayment
import app.movemoney.PayPersonOperation
import app.movemoney.ReverseTransaction
import app.movemoney.BusinessManagerViewModel as AirtimeTopUpTransaction
import app.movemoney.TransactionFormViewModel
import app.movemoney.types.request.MoveMoneyRequest
import app.payments.request.MiniAppRequest
import app.movemoney.transaction.MoveMoneyViewModelContract
import app.movemoney.types.LaunchMode
import app.movemoney.types.MoveMoneyType
import app.qrpayment.QrResult
import app.transaction.type.TransactionType as Ownership
import app.reversal.result.TransactionHistoryDetails
import app.config.network.Request
import app.sdk.form.ExchangeRateProcessor
import app.sdk.form.MapTypeToken
import app.session.UserManager
import app.config.ui.ConfigScreenView
import app.status.TransactionKind
import app.storage.AppStorage
import app.bundle.model.SelectedBundle
import app.bundle.model.Business
import app.bundle.model.Validation
import app.bundle.model.ValidationDetails
import app.bundle.model.Merchant
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.Transaction
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.Addressee
import app.bundle.model.ValidationError
import app.payment.modules.TransactionType
import app.ui.ErrorCode
import app.config.AppConfig
import app.util2.AppUtils
import com.ixvoza.mpesa.v2.MPesaApplication
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * The constructor's moveMoneyType only seeds the property of the same name. setFilter and
 * onBundleSelected overwrite it later, and every branch outside init reads the property, so type
 * checks follow the latest request rather than the construction argument.
 */
abstract class MoveMoneyViewModel(
    moveMoneyType: MoveMoneyType,
    val dashBoardViewModelInterface: DashboardViewModelInterface,
    val storageManager: AppStorage,
    val contactManager: ContactManager
) : BaseViewModel(), KoinComponent, MoveMoneyViewModelContract, ConfirmationActions {
    /**
     * True only while the last stored status is exactly "Pending Authorization" or "Authorized".
     * updateAuthorisation recomputes it whenever a transaction or reversal status is stored.
     */
    var authorised: Boolean = false
    /**
     * Id and status of the last finished transaction. startReverseTransaction sends its id as the
     * transaction to reverse, and the ReverseTransactionEvent handler matches responses against
     * it. The search handler replaces it with a receipt number and no status.
     */
    var transactionResult: TransactionResult? = null
    /**
     * Source of the reversal and completion detail screens. It is cleared before each search on
     * ordinal 24 and rebuilt either by the ProductEvent handler or by showResult.
     */
    var transactionDetails: TransactionHistoryDetails? = null
    /**
     * Set by startReverseTransaction and cleared by the ProductEvent and
     * TransactionDetailsResultEvent handlers. Nothing in this class reads it.
     */
    var reversing: Boolean = false
    /**
     * While non-null, resolveStep skips the currency selector, initialiseScreen keeps the current
     * form's fields, and queryText returns it instead of the currency. resetTransaction is the
     * only place here that sets it back to null.
     */
    var requestId: String? = null
    /**
     * Offer received through BundleOfferEvent; it is stored alongside the BundleUpsellOffer state.
     */
    var upsellOffer: BundleItem? = null
    /**
     * Reading this before submitTransaction, setFilter or initialiseScreen assigns it throws
     * UninitializedPropertyAccessException. That is why getTrackingTag, getPayeeName,
     * navigateBack-related code and selectedInfo check ::transaction.isInitialized first, while
     * most other members assume a form exists.
     */
    lateinit var transaction: TransactionFormViewModel
    /**
     * A distinctUntilChanged view of the form's details. It is rebuilt only in submitTransaction
     * and setFilter; the forms that initialiseScreen injects do not reassign it.
     */
    lateinit var dataConfirm: LiveData<Resource<TransactionConfirmation>>
    /**
     * Called by onContactSelected for every contact that is not diverted into the special business
     * sub-form.
     */
    var contactListener: ((ContactBean) -> Unit)? = null
    override var contacts: List<ContactBean>? = null
    /**
     * Assigned only when a bill sub-form opens (GovernmentPayment, Luku or DsTv) and reset to None
     * when back leaves FormSubType. navigateBack therefore has to check isInitialized before
     * reading it.
     */
    lateinit var transactionSubType: MoveMoneyType
    /**
     * Business chosen for the sub-form; also exposed through selectedItem.
     */
    var selectedSubscription: PickedBusinessData? = null
    /**
     * Replaced by every sendCurrencyExchangeRequest call. The RequestResultEvent handler always
     * feeds replies into the processor that is current at that moment.
     */
    lateinit var wsCurrencyProcessor: ExchangeRateProcessor<CurrencyExchangeResponse>
    /**
     * For the International type, a null value keeps initialiseScreen on Menu instead of opening
     * the form.
     */
    var selectedCountry: TransactionType? = null
    /**
     * Mutable type of the flow. Ordinal checks in initialiseScreen, validateTransaction and
     * setFilter, and name-based checks elsewhere, all read this property.
     */
    var moveMoneyType: MoveMoneyType = moveMoneyType

    /**
     * Kind of picker requested through openContactSource, delivered to the UI on typeEvents.
     */
    enum class ContactSourceType {
        Contacts, Business, Banks, MultipleContacts
    }

    /**
     * Every step of the flow. Several event handlers ignore events unless the current value is
     * Confirmation or Validating, so which state is current when a reply arrives decides whether
     * that reply is used.
     */
    enum class ScreenState {
        CurrencySelector,
        Menu,
        Onboarding,
        Form,
        SelectSubscription,
        FormSubType,
        SelectBundle,
        PreFilledTransactionDetails,
        Confirmation,
        Validating,
        Complete,
        Done,
        MiniApp,
        Reverse,
        ReverseCompleted,
        MultipleContactSelection,
        TransactionCompleteDetails,
        BundleUpsellOffer
    }


    /**
     * All writes here use postValue, which applies the value later on the main thread. A read of
     * screenState.value straight after a post can still return the previous state, and of several
     * posts made before the main thread runs, observers may see only the last.
     */
    val screenState = MutableLiveData<ScreenState>()
    val screenStateLive: LiveData<ScreenState> = screenState
    val errorMessage = MutableLiveData<String>()
    val errorMessageLive: LiveData<String> = errorMessage
    /**
     * ScreenKind for blocking validation problems, posted through onWithdrawFeeSelected from
     * hasBlockingErrors.
     */
    val errorEvent = MutableLiveData<ScreenKind>()
    val errorEventLive: LiveData<ScreenKind> = errorEvent
    /**
     * clearSelection posts -1 here; the same LiveData is exposed as resultCode.
     */
    val selectedIndex = MutableLiveData<Int>()
    /**
     * Filled by onLoadComplete and run by restartForm. Entries are never removed here, so each
     * registered callback runs on every later restart. Entries may be null; they are invoked with
     * a safe call.
     */
    var resetCallbacks = arrayListOf<(() -> Unit)?>()

    val typeEvents = SingleLiveEvent<ConsumableEvent<ContactSourceType>>()
    val typeEventsLive: LiveData<ConsumableEvent<ContactSourceType>> = typeEvents
    /**
     * Posted only from init for ordinal 1, when the dashboard's current item is a DynamicScreen.
     */
    val detailsEvents = SingleLiveEvent<ConsumableEvent<MenuItems.MenuItem.DynamicScreenMenuItem>>()
    val detailsEventsLive: LiveData<ConsumableEvent<MenuItems.MenuItem.DynamicScreenMenuItem>> = detailsEvents
    val confirmationEvents =
        SingleLiveEvent<ConsumableEvent<MenuItems.MenuItem.RequestMoneyListItem>>()
    val confirmationEventsLive: LiveData<ConsumableEvent<MenuItems.MenuItem.RequestMoneyListItem>> =
        confirmationEvents
    /**
     * False while charge requests are outstanding or a blocking error is shown.
     * validateTransaction sets it when the confirmation opens, and the
     * TransactionDetailsResultEvent handler sets it when charges arrive.
     */
    val confirmEnabled = MutableLiveData<Boolean>()
    val confirmEnabledLive: LiveData<Boolean> = confirmEnabled
    /**
     * True sends results to native screens (Complete, Confirmation with error); false wraps them
     * in miniAppResult and posts MiniApp, and makes navigateBack hand most back presses to the
     * caller. setFilter sets it from the request's flowType; submitTransaction and
     * onBundleSelected set it back to true.
     */
    var nativeFlow = true
    /**
     * Result handed back to a mini-app caller when nativeFlow is false; it is replaced on each
     * completion or failure.
     */
    var miniAppResult: MiniAppTransactionResult = MiniAppTransactionResult()
    var bundle: SelectedBundle = SelectedBundle()
    /**
     * Set by setFilter for a money request and never cleared here. While set, back from
     * Confirmation returns false instead of reopening the form.
     */
    var prefilledRequest: MiniAppRequest.RequestMoneyRequest? = null

    /**
     * Ordinal 0 opens Menu. Ordinal 1 posts no screen state at all and only opens the dynamic
     * details screen when the dashboard's current item is a DynamicScreen. Every other ordinal
     * goes through initialiseScreen. EventBus registration comes after the first screen has been
     * chosen.
     */
    init {

        // Inside init this name resolves to the constructor parameter, which still equals the
        // property at this point.
        when (moveMoneyType.ordinal) {
            0 -> screenState.postValue(ScreenState.Menu)
            1 -> {
                val item = dashBoardViewModelInterface.getItems().value
                // For any other item nothing is posted, so screenState keeps no value until
                // something else sets it.
                if (item is DashboardViewModelInterface.DashboardItem.DynamicScreen) {
                    val dynamicScreenMenuItem2 = MenuItems.MenuItem.DynamicScreenMenuItem(
                        label = item.pageTitle, eventId = item.eventId
                    )
                    detailsEvents.postValue(ConsumableEvent(dynamicScreenMenuItem2))
                }
            }
            else -> initialiseScreen()
        }
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus holds a reference to every registered subscriber. Unregistering here stops events
     * from reaching this view model once it has been cleared.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true when it handled back itself by moving to an earlier step, and false to let the
     * caller leave the flow. Sub-form steps are unwound first, even in a mini-app flow. For
     * example, with a Luku subtype on Confirmation it posts FormSubType; a second press on
     * FormSubType resets the subtype to None and posts Form.
     */
    open fun navigateBack(): Boolean {

        if (::transactionSubType.isInitialized && transactionSubType != MoveMoneyType.None) {
            when (screenState.value) {
                ScreenState.Confirmation -> {
                    screenState.postValue(ScreenState.FormSubType)
                    return true
                }
                ScreenState.FormSubType -> {
                    transactionSubType = MoveMoneyType.None
                    screenState.postValue(ScreenState.Form)
                    return true
                }
                else -> {}
            }
        }

        // A mini-app flow returns every other back press to its caller.
        if (!nativeFlow) {
            return false
        }

        when (screenState.value) {
            // Back from the completion details moves to Complete and is reported as handled.
            ScreenState.TransactionCompleteDetails -> completeTransaction()
            ScreenState.Confirmation -> {
                val type = moveMoneyType
                // For these types, and for any prefilled money request, back from Confirmation
                // returns false and so leaves the flow. Prefilled requests start at
                // PreFilledTransactionDetails rather than Form.
                if (type != MoveMoneyType.WithdrawAtm && type != MoveMoneyType.WithdrawBciPos
                    && type != MoveMoneyType.Bundle && type != MoveMoneyType.BundleOffer
                    && type != MoveMoneyType.ReverseTransaction && prefilledRequest == null
                ) {
                    screenState.postValue(ScreenState.Form)
                } else {
                    return false
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Clears the form fields and requestId before posting Done, so it requires a form to be set.
     */
    fun finishFlow() {
        resetTransaction()
        screenState.postValue(ScreenState.Done)
    }

    /**
     * Returns the analytics tag of the current screen, or [defaultTag] while no transaction is set.
     */
    fun getTrackingTag(defaultTag: String): String {
        if (!::transaction.isInitialized) return defaultTag
        // Reads the LiveData's current value, so a state posted moments earlier may not be counted
        // yet. Example: reference "R" on Complete gives "R" followed by the DONE key; any state
        // other than Confirmation or Complete gives the FORM key.
        val label = when (screenStateLive.value) {
            ScreenState.Confirmation -> AnalyticsTrackerKey.CONFIRMATION.key
            ScreenState.Complete -> AnalyticsTrackerKey.DONE.key
            else -> AnalyticsTrackerKey.FORM.key
        }

        return "${transaction.reference}$label"
    }

    /**
     * Before a form exists it falls back to the stored identifier, or "" when none is stored.
     * Otherwise it returns the msisdn of the first RecipientContactItem in the confirmation
     * details, or "" when the details are not loaded or hold no contact item.
     */
    fun getPayeeName(): String {
        if (!::transaction.isInitialized) {
            return storageManager.getIdentifier().orEmpty()
        }
        val contact = (transaction.details.value?.data?.transactionConfirmationRecipients?.firstOrNull { it is PaymentItem.RecipientContactItem }
                as? PaymentItem.RecipientContactItem)?.msisdn

        return contact.orEmpty()
    }

    /**
     * The contact the payment goes to, as the form holds it: the person typed or picked, or the
     * business with its reference. Null when the form has no addressee.
     */
    val selectedContact: ContactBean?
        get() = when (val option = transaction.transferOption) {
            is Addressee.ContactAddressee -> ContactBean(option.contactName, option.msisdn, false)
            is Addressee.BusinessAddressee -> ContactBean(option.businessName, option.shortCode, option.reference, false)
            else -> null
        }

    /**
     * Only business addressees yield a contact, tagged "Bank" for PayIntoBank and "Business" for
     * every other type. Contact addressees return null, so onTransactionCompleted records no
     * recent contact for a single-recipient person transfer.
     */
    fun buildContact(): ContactBean? {
        var contact: ContactBean? = null

        when (val type = transaction.transferOption) {
            is Addressee.BusinessAddressee -> {
                contact = if (this.moveMoneyType == MoveMoneyType.PayIntoBank)
                    ContactBean(
                        type.businessName,
                        type.shortCode,
                        type.reference,
                        false,
                        "Bank"
                    ) else
                    ContactBean(
                        type.businessName,
                        type.shortCode,
                        type.reference,
                        false,
                        "Business"
                    )
            }
            else -> {}
        }
        return contact
    }

    /**
     * Picks the first screen from the type's ordinal and posts exactly one state, since every
     * branch yields one. Ordinals 8 and 21 also inject a fresh form from Koin under the named
     * TransactionType, then go to Confirmation. Every branch that calls resolveStep may show the
     * currency selector first.
     */
    fun initialiseScreen() {
        screenState.postValue(
            when (moveMoneyType.ordinal) {
                0 -> ScreenState.Menu
                4 -> resolveStep(ScreenState.MultipleContactSelection)
                11 -> ScreenState.Menu
                8 -> {
                    transaction = get(named(TransactionType.WITHDRAW_ATM.name))
                    resolveStep(ScreenState.Confirmation)
                }
                9 -> ScreenState.Onboarding
                20 -> resolveStep(ScreenState.Form)
                21 -> {
                    transaction = get(named(TransactionType.WITHDRAW_BCI_POS.name))
                    resolveStep(ScreenState.Confirmation)
                }
                22 -> ScreenState.Menu
                else -> {
                    // An International transfer without a chosen country stays on Menu.
                    if (moveMoneyType == MoveMoneyType.International && this.selectedCountry == null) {
                        ScreenState.Menu
                    } else {
                        // A form left from an earlier run is cleared only when no requestId is
                        // set. While a requestId exists the entered fields survive, and
                        // resolveStep also skips the currency selector.
                        if (::transaction.isInitialized && requestId == null) {
                            clearSelection()
                            resetTransaction()
                        }
                        resolveStep(ScreenState.Form)
                    }
                }
            }
        )
    }

    /**
     * The callbacks run after clearFields, so registered listeners see the emptied form. The
     * confirmed flag is cleared before the form reopens.
     */
    fun restartForm() {
        transaction.confirmed = false
        transaction.confirmationActive = true
        resetTransaction()
        resetCallbacks.forEach { it?.invoke() }
        screenState.postValue(resolveStep(ScreenState.Form))
    }

    /**
     * Requires the current transaction to be a BundleRequest, or the cast below throws. The bundle is
     * kept on the view model only for the Bundle type.
     */
    fun onBundleSelected(bundle: SelectedBundle, moveMoneyType: MoveMoneyType) {
        logger.debug("onBundleSelected bundle=$bundle, moveMoneyType=$moveMoneyType")

        if (moveMoneyType == MoveMoneyType.Bundle) {
            this.bundle = bundle
        }
        // The property is overwritten for every type, while the bundle is stored only for Bundle.
        // Later checks in navigateBack and validateTransaction follow this argument.
        this.moveMoneyType = moveMoneyType

        (transaction as BundleRequest).bundle = bundle
        // Confirmation is built straight away; nativeFlow is only read later, by the handlers that
        // receive the results.
        validateTransaction()
        nativeFlow = true
    }

    /**
     * Missing label, short code or reference become empty strings, and the last field is always
     * empty.
     */
    private fun toSubscription(contact: ContactBean) =
        PickedBusinessData(contact.label.orEmpty(), contact.shortCode.orEmpty(), contact.billReference.orEmpty(), "")

    /**
     * The business is stored before the state changes, so the sub-form can read it through
     * selectedItem when it opens.
     */
    fun selectGovernmentPayment(contact: ContactBean) {
        selectedSubscription = toSubscription(contact)
        transactionSubType = MoveMoneyType.GovernmentPayment
        screenState.postValue(ScreenState.FormSubType)
    }


    /**
     * Same path as selectGovernmentPayment with the Luku subtype; navigateBack unwinds both the
     * same way.
     */
    fun selectLuku(contact: ContactBean) {
        selectedSubscription = toSubscription(contact)
        transactionSubType = MoveMoneyType.Luku
        screenState.postValue(ScreenState.FormSubType)
    }

    /**
     * When the current form is already a ReverseTransaction (the search path), its own items are
     * sent. Otherwise a fresh reversal form is injected, reloaded, and given transactionResult's
     * id as move_money_transaction_id, or an empty id when no result exists. That injected form is
     * local only: `transaction` keeps the original form, whose responses the
     * ReverseTransactionEvent handler later searches.
     */
    fun startReverseTransaction() {
        screenState.postValue(ScreenState.Reverse)
        reversing = true

        val current = transaction
        if (current is ReverseTransaction) {
            current.transactionItems.forEach { CommonUtils.performRequest(it.action, it.transactionValues) }
        } else {
            val reverseTransaction: TransactionFormViewModel =
                get(named(TransactionType.REVERSE_TRANSACTION.name))
            reverseTransaction.reload()
            reverseTransaction.setFieldTransaction(
                "move_money_transaction_id",
                Transaction(transactionResult?.transactionId.orEmpty())
            )
            reverseTransaction.transactionItems.forEach { CommonUtils.performRequest(it.action, it.transactionValues) }
        }
    }

    /**
     * For the ReverseTransaction type the screen stays where it is. For every other type, where
     * the reversal starts after a completed payment, it returns to Complete. The message is posted
     * in both cases.
     */
    fun onReverseTransactionFailed(errorMsg: String?) {
        logger.info("onReverseTransactionFailed $errorMsg")
        if (moveMoneyType != MoveMoneyType.ReverseTransaction) screenState.postValue(ScreenState.Complete)
        errorMessage.postValue(errorMsg)
    }

    /**
     * Returns false when a company contact is diverted into the business sub-form, and true after
     * handing the contact to contactListener. Example: a company contact whose short code and
     * label match a Biller, whose id in turn matches a BillCategory with the DSTV tag, sets the
     * DsTv subtype, stores the subscription, posts FormSubType and returns false without calling
     * the listener.
     */
    fun onContactSelected(contact: ContactBean): Boolean {

        if (contact.contactType == ContactBean.ContactType.COMPANY) {
            var category: String? = null
            // Both code and label must match; an entity with a null code never matches.
            val business = AppManager.getInstance().userSession.getPickableEntities(
                ConfigDynamicListModule.ListItemType.BUSINESS
            ).firstOrNull {
                it.code != null &&
                        it.code == contact.shortCode &&
                        it.label == contact.label
            }

            if (business is Biller) {
                // The biller's id is compared, ignoring case, with each category's id; a category
                // is found only for Biller entities.
                val categoryId = business.id
                val billCategory = AppManager.getInstance().userSession.getPickableEntities(
                    ConfigDynamicListModule.ListItemType.BUSINESS_CATEGORY
                ).firstOrNull {
                    it is BillCategory && categoryId.equals(it.id, ignoreCase = true)
                } as BillCategory?
                category = billCategory?.nameKey
            }

            if (category == BusinessCategory.DSTV.tag) {
                if (business != null) {
                    transactionSubType = MoveMoneyType.DsTv
                    // The bill reference comes from the contact and is empty when the contact has
                    // none.
                    val subscription = PickedBusinessData(business.label, business.code, "", "")
                    subscription.billReference = contact.billReference.orEmpty()
                    selectedSubscription = subscription
                    screenState.postValue(ScreenState.FormSubType)
                }

                return false
            }
        }
        contactListener?.invoke(contact)
        return true
    }

    /**
     * In a native flow it posts Complete, records recent contacts, logs analytics, sends a call
     * log and a purchase event, and deletes the session's LOGIN value when a last-known-good PIN
     * is stored. In a mini-app flow it only wraps transactionResult as a success and posts
     * MiniApp. The status code is reset on both paths.
     */
    fun onTransactionCompleted() {
        logger.info("onTransactionCompleted nativeFlow=$nativeFlow")
        dashBoardViewModelInterface.setStatusCode(TransactionKind.NONE)

        if (nativeFlow) {
            screenState.postValue(ScreenState.Complete)

            val current = transaction
            // Example: three recipients, one of which has an error code in its response, leads to
            // two recent-contact entries. A recipient with an empty error code but a non-NONE
            // error state is skipped as well.
            if (current is MultiRecipientTransfer) {
                // Add the recipients without errors to the recent contacts
                val recipients = current.details.value?.data?.transactionConfirmationRecipients
                    ?.filterIsInstance<PaymentItem.RecipientContactItem>()
                    ?.filter {
                        it.transactionResponse?.errorCode.isNullOrEmpty() && it.errorState == ValidationError.NONE
                    }
                for (recipient in recipients ?: emptyList()) {
                    contactManager.recordRecent(
                        ContactBean(
                            recipient.name,
                            recipient.msisdn,
                            false
                        )
                    )
                }
            } else {
                buildContact()?.let { contactManager.recordRecent(it) }
            }
            logScreenAnalytics()

            // Null amount, fees or receiver become empty strings in the log.
            val report = buildLog(
                GenericOperation.TRANSACTION_INFO, hashMapOf(
                    CallLogKey.AMOUNT.key to transaction.debitAmount.orEmpty(),
                    CallLogKey.FEES.key to transaction.firstDetails.charges.orEmpty(),
                    CallLogKey.TRANSACTION_TYPE.key to moveMoneyType.name,
                    CallLogKey.RECEIVER.key to transaction.destinationAddress.orEmpty()
                ), MPesaApplication.instance.applicationContext
            )
            logger.info("saveTransactionCallLog report=$report")
            sendLogAsync(report, false)

            // The event name is the command id, with the country appended for an
            // InternationalTransfer. For example, command "C" with country "K" becomes "CK".
            var firebaseEventName = transaction.commandId
            if (transaction is InternationalTransfer) {
                firebaseEventName += transaction.flowState.country
            }
            val debitAmount = transaction.debitAmount
            // Nothing is sent when there is no debit amount or when it does not parse. Fees are
            // parsed only when present, and tax is added only when they parse. The bundle follows
            // the analytics purchase event's parameters: value, tax, currency and an items array
            // carrying item_name.
            if (debitAmount != null) {
                val amount = CommonUtils.parseAmountWithFormat(debitAmount, AppConfig.getGroupingSeparator(), "MoveMoneyViewModel", "sendPurchaseEvent")
                var charges: Double? = null
                val fees = transaction.firstDetails.charges
                if (fees != null) {
                    charges = CommonUtils.parseAmountWithFormat(fees, AppConfig.getGroupingSeparator(), "MoveMoneyViewModel", "sendPurchaseEvent")
                }
                logger.info("sendPurchaseEvent sending purchase firebaseEventName=$firebaseEventName amount=$amount charges=$charges")
                val itemValue: Double? = amount
                val currency = AppConfig.getCurrency()
                if (itemValue == null) {
                    AnalyticsTracker.logger.info("logPurchase not sending itemName=$firebaseEventName because amount is null")
                } else {
                    AnalyticsTracker.logger.info("logPurchase itemName=$firebaseEventName itemValue=$itemValue charges=$charges currency=$currency")
                    val item = Bundle()
                    item.putString("item_name", firebaseEventName)
                    val params = Bundle()
                    params.putDouble("value", itemValue)
                    if (charges != null) {
                        params.putDouble("tax", charges)
                    }
                    params.putString("currency", currency)
                    params.putParcelableArray("items", arrayOf(item))
                    AnalyticsTracker.firebaseAnalytics?.logEvent("purchase", params)
                }
            }

            // The key contains a literal dollar sign, escaped so Kotlin does not treat it as a
            // template. Any non-blank stored value triggers the deletion.
            val lastKnownGoodPin = storageManager.getStoredValue("\$LAST_KNOWN_GOOD_PIN_CODE").orEmpty()
            if (!lastKnownGoodPin.isBlank()) {
                AppManager.getInstance().userSession.deleteValue("LOGIN")
            }
        } else {
            // The mini-app path records no recent contacts, logs or analytics; the caller receives
            // the stored transactionResult.
            miniAppResult =
                MiniAppTransactionResult(success = true, result = transactionResult)
            screenState.postValue(ScreenState.MiniApp)
        }
    }

    fun completeTransaction() {
        screenState.postValue(ScreenState.Complete)
    }

    /**
     * A native flow goes back to Confirmation with the code as the message. A mini-app flow
     * returns a failed result carrying the code.
     */
    fun onTransactionFailed(errorCode: String?) {
        logger.info("onTransactionFailed $errorCode")
        if (nativeFlow) {
            screenState.postValue(ScreenState.Confirmation)
            errorMessage.postValue(errorCode)
        } else {
            miniAppResult = MiniAppTransactionResult(success = false, error = errorCode)
            screenState.postValue(ScreenState.MiniApp)
        }
    }

    /**
     * Validating is the gate for the TransactionEvent and RequestTransactionEvent handlers; in any
     * other state they drop their events.
     */
    fun startValidating() {
        screenState.postValue(ScreenState.Validating)
    }

    /**
     * Both restriction checks post an error and return before any state change or request. Ordinal
     * 19 returns early after submitting Loading and sending the exchange request, so its details
     * arrive only through the BooleanOutcomeEvent handler. Ordinal 18 sends the exchange request
     * and also continues down the normal charge path.
     */
    fun validateTransaction() {
        if (UserManager.isBlocked() && transaction.isOverdraftEnabled()) {
            errorMessage.postValue(ErrorCode.RESTRICTED_ACTION.name)
            return
        }

        if (transaction.isSyncEnabled()) {
            errorMessage.postValue(ErrorCode.RESTRICTED_FOR_OTHERS_ACTION.name)
            return
        }

        when (moveMoneyType.ordinal) {
            18 -> sendCurrencyExchangeRequest(transaction.flowState.name)
            19 -> {
                transaction.submitDetails(Resource.Loading())
                sendCurrencyExchangeRequest(transaction.flowState.name)
                screenState.postValue(ScreenState.Confirmation)
                logScreenAnalytics()
                return
            }
            // Clears details left over from an earlier search and searches the transaction (a
            // reversal has no charges, so its search request is not sent below).
            24 -> {
                transactionDetails = null
                transaction.buildRequests().forEach { CommonUtils.performRequest(it.action, it.transactionValues) }
            }
        }

        val items = transaction.buildRequests()
        // There are three outcomes. Charges with requests means the requests are sent and the
        // details become Loading. Charges with no requests means Failure. No charges means the
        // requests are dropped and the form's first details are shown as Success.
        val confirmationDetails: Resource<TransactionDetails> = if (transaction.hasCharges) {
            if (items.isNotEmpty()) {
                for (item in items) {
                    CommonUtils.performRequest(item.action, item.transactionValues)
                }
                Resource.Loading()
            } else {
                Resource.Failure()
            }
        } else {
            // The list must be emptied here because confirmEnabled below tests items.isNotEmpty().
            // For example, no charges with two built requests still enables confirmation at once.
            items.clear()
            Resource.Success(transaction.firstDetails)
        }
        transaction.submitDetails(confirmationDetails)

        // Balance of the account in the transaction's currency
        val currency = transaction.currency
        // The first queued entry with the form's currency supplies the balance, parsed into a
        // BigDecimal. The result is null when the list is missing or empty, or when no entry
        // matches.
        val balances = storageManager.getQueuedItems()
        transaction.remainingBalance = if (balances != null && !balances.isEmpty()) {
            balances.firstOrNull {
                it.currency == currency
            }?.availableBalance?.let { CommonUtils.toBigDecimalOrNull(it) }
        } else {
            null
        }

        // Confirmation is disabled exactly while charge requests are outstanding; the
        // TransactionDetailsResultEvent handler enables it again. For example, charges with one
        // request gives false, and no charges gives true.
        confirmEnabled.postValue(!(transaction.hasCharges && items.isNotEmpty()))
        screenState.postValue(ScreenState.Confirmation)
        logScreenAnalytics()
        // On Failure the displayMode decides whether a blocking notification is posted.
        if (confirmationDetails is Resource.Failure) {
            hasBlockingErrors()
        }
    }

    fun onInsufficientFunds() {
        errorMessage.postValue(ErrorCode.INSUFFICIENT_FUNDS.name)
    }

    /**
     * Returns true, and disables confirmation, when any detail entry is still loading charges, or
     * when displayMode is anything but NONE or CAN_PROCEED_WITH_ERRORS. In that second case it
     * also posts a ScreenKind. The loading check comes first, so a pending charge blocks
     * confirmation even with no validation error.
     */
    fun hasBlockingErrors(): Boolean {

        val errorDetails: ValidationError = transaction.displayMode
        if (transaction.hasCharges && transaction.transactionDetails.values.any { it.isLoading }) {
            confirmEnabled.postValue(false)
            return true
        }

        when (errorDetails) {
            ValidationError.NONE, ValidationError.CAN_PROCEED_WITH_ERRORS -> {
                return false
            }
            else -> {
                // Ordinal 3 selects InvalidMsisdns, ordinal 5 selects InvalidNetworks, and any
                // other blocking value selects InvalidRecipients.
                val notificationType: ScreenKind = when (errorDetails.ordinal) {
                    3 -> ScreenKind.InvalidMsisdns
                    5 -> ScreenKind.InvalidNetworks
                    else -> ScreenKind.InvalidRecipients
                }
                confirmEnabled.postValue(false)
                onWithdrawFeeSelected(notificationType)
                return true
            }
        }
    }

    /**
     * Stored only on the dashboard; reads and writes go straight through to it.
     */
    override var selectedAccount: QrResult
        get() = dashBoardViewModelInterface.getCurrentItem()
        set(qrCode) = dashBoardViewModelInterface.setCurrentItem(qrCode)

    /**
     * Clearing requestId makes resolveStep offer the currency selector again and switches
     * queryText back to the currency.
     */
    fun resetTransaction() {
        requestId = null
        transaction.clearFields()
    }

    /**
     * Only Confirmation and Complete produce an event; any other current state returns without
     * logging. The screen parameter is the display name followed by the state's key, and a
     * BusinessPayment also adds its destination address as the business id.
     */
    fun logScreenAnalytics() {

        val recipient = transaction.commandId

        SimpleAnalyticsEvent(recipient).also { qrResultAnalytics ->
            when (screenState.value) {
                ScreenState.Confirmation -> {
                    qrResultAnalytics.putParameter(
                        AnalyticsTrackerKey.SCREEN.key,
                        "${transaction.displayName}${AnalyticsTrackerKey.CONFIRMATION.key}"
                    )
                }
                ScreenState.Complete -> {
                    qrResultAnalytics.putParameter(
                        AnalyticsTrackerKey.SCREEN.key,
                        "${transaction.displayName}${AnalyticsTrackerKey.DONE.key}"
                    )

                }
                else -> return
            }
            val current = transaction
            if (current is BusinessPayment) {
                qrResultAnalytics.putParameter(AnalyticsTrackerKey.BUSINESS_ID.key, current.destinationAddress)
            }
            AnalyticsTracker.logEvent(qrResultAnalytics)
        }
    }

    /**
     * Posts the kind to errorEvent; hasBlockingErrors sends its notifications through here.
     */
    override fun onWithdrawFeeSelected(type: ScreenKind) {
        errorEvent.postValue(type)
    }

    override fun clearSelection() {
        selectedIndex.postValue(-1)
    }

    /**
     * The form and its dataConfirm view are replaced before any check. A Bundle flow goes to
     * SelectBundle and is validated later by onBundleSelected. A read-only bundle form stops with
     * an error before nativeFlow is reset, leaving that flag as it was.
     */
    override fun submitTransaction(formTransaction: TransactionFormViewModel) {
        transaction = formTransaction
        dataConfirm = Transformations.distinctUntilChanged(formTransaction.details)

        if (moveMoneyType == MoveMoneyType.Bundle) {
            if (transaction.isReadOnly()) {
                errorMessage.postValue(ErrorCode.RESTRICTED_FOR_OTHERS_ACTION.name)
                return
            }
            screenState.postValue(ScreenState.SelectBundle)
        } else {
            validateTransaction()
        }
        nativeFlow = true
    }

    /**
     * Shows the currency selector first while multiple currencies are enabled and none has been chosen yet.
     */
    fun resolveStep(step: ScreenState): ScreenState {
        // Example: with multi-currency enabled and no requestId, a request for Form becomes
        // CurrencySelector. Once a requestId exists, Form is returned unchanged.
        return if (CurrencyManager.instance.isMultiCurrencyEnabled() && requestId == null) {
            ScreenState.CurrencySelector
        } else {
            step
        }
    }

    /**
     * Null until a form is assigned, so callers can use it without risking the lateinit exception.
     */
    override val selectedInfo: TransactionFormViewModel?
        get() = if (::transaction.isInitialized) transaction else null

    /**
     * Initiates an error message to be displayed to the user, explaining the error that has occurred.
     *
     * @param errorCode An error code explaining the error that has occurred.
     */
    override fun showError(errorCode: String) {
        errorMessage.postValue(errorCode)
    }

    /**
     * Merges the exchange result into a copy of the current transfer option. The copy is stored
     * through updateTransactionDetails and also published, so later reads of the details carry the rate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BooleanOutcomeEvent) {
        if (event.success) {
            // A null result becomes an empty rate. The RequestResultEvent handler posts success
            // with "" when the receipt cannot be parsed, so in that case the details still become
            // Success with an empty rate.
            val details = transaction.firstDetails.copy(
                rate = event.result.orEmpty()
            )
            transaction.updateTransactionDetails(details)
            transaction.submitDetails(Resource.Success(details))
        } else {
            // On failure the stored details are left unchanged and only the published resource
            // becomes Failure.
            transaction.submitDetails(Resource.Failure())
        }
    }

    /**
     * For the form type imported as AirtimeTopUpTransaction, the receiver network is returned and
     * msisdn is ignored. Other forms look up the details for that msisdn and return their network,
     * or "" when it is null.
     */
    override fun resolveText(msisdn: String): String {
        val current = transaction
        return if (current is AirtimeTopUpTransaction) {
            current.receiverNetwork
        } else {
            current.getDetails(msisdn).network.orEmpty()
        }
    }

    override var selectedItem: PickedBusinessData?
        get() = selectedSubscription
        set(item) {
            selectedSubscription = item
        }

    /**
     * Callbacks accumulate and all run on each restartForm.
     */
    override fun onLoadComplete(reset: () -> Unit) {
        resetCallbacks.add(reset)
    }

    override fun openContactSource(type: ContactSourceType) {
        typeEvents.postValue(ConsumableEvent(type))
    }

    /**
     * Reports -1 after clearSelection.
     */
    override val resultCode: LiveData<Int>
        get() = selectedIndex

    override fun setContactSelectListener(listener: (ContactBean) -> Unit) {
        contactListener = listener
    }

    /**
     * Returns the pending requestId when one exists, otherwise the configured currency.
     */
    override val queryText: String
        get() = requestId ?: AppConfig.getCurrency()

    /**
     * Starts a flow from an external request. flowType sets nativeFlow and the request's type
     * replaces moveMoneyType. A money request builds a prefilled pay-person form and posts
     * PreFilledTransactionDetails without validating; every other request builds a form by ordinal
     * and is validated straight away.
     */
    override fun setFilter(request: MoveMoneyRequest) {
        logger.info("moveToDetails request=$request")

        nativeFlow = request.flowType == LaunchMode.Native
        moveMoneyType = request.requestType

        when (request) {
            is MiniAppRequest.RequestMoneyRequest -> {
                logger.info("startTransactionFromMoneyRequest request=$request")

                prefilledRequest = request

                nativeFlow = request.flowType == LaunchMode.Native
                moveMoneyType = request.requestType

                // The amount goes through its string form into BigDecimal; a string that is not a
                // valid number makes the constructor throw NumberFormatException. The contact
                // pairs the addressee with the receiver's name, or "" when the name is missing.
                val amount = BigDecimal(request.amount.toString())
                val contact = Contact(request.addressee, request.receiver.name.orEmpty())

                transaction =
                    get<TransactionFormViewModel>(named(TransactionType.PAY_PERSON.name)).apply {
                        setFieldAmount(
                            "movemoney_amount",
                            amount
                        )

                        setFieldContact(
                            "movemoney_contact",
                            contact
                        )

                        (this as PayPersonOperation).apply { addRequiredFields(contact, amount) }.requestMoneyId =
                            request.requestMoneyId
                    }
                // The view is rebuilt because the form was just replaced; observers of the old one
                // get no further updates.
                dataConfirm = Transformations.distinctUntilChanged(transaction.details)

                screenState.postValue(ScreenState.PreFilledTransactionDetails)
            }
            else -> {

                val amount = BigDecimal(request.amount.toString())
                val msisdn = request.target

                // Ordinal 2 builds a person form, 6 a merchant form and 5 a business form, each
                // with its own field keys. An unknown ordinal only logs, keeping the current form,
                // and the validation below then needs a form assigned earlier.
                when (moveMoneyType.ordinal) {
                    2 -> {
                        val contact = Contact(msisdn)

                        transaction =
                            get<TransactionFormViewModel>(named(TransactionType.PAY_PERSON.name)).apply {
                                setFieldAmount(
                                    "movemoney_amount",
                                    amount
                                )

                                setFieldContact("movemoney_contact", contact)

                                (this as PayPersonOperation).addRequiredFields(
                                    contact,
                                    amount
                                )

                            }
                    }

                    6 -> {
                        val merchant = Merchant(msisdn)

                        transaction =
                            get<TransactionFormViewModel>(named(TransactionType.PAY_MERCHANT.name)).apply {
                                setFieldAmount(
                                    "pay_merchant_amount",
                                    amount
                                )
                                updateMerchantField("merchant", merchant)

                                (this as PayMerchantPayment).setMerchantParameters(
                                    merchant,
                                    amount
                                )
                            }
                    }
                    5 -> {
                        // A request with this ordinal must be a BillPaymentRequest, or the cast
                        // throws ClassCastException.
                        val billRequest = request as BillPaymentRequest
                        val business = Business(msisdn)

                        transaction =
                            get<TransactionFormViewModel>(named(TransactionType.PAY_BUSINESS.name)).apply {
                                setFieldAmount(
                                    "pay_business_amount",
                                    amount
                                )
                                setFieldBusiness("business", business)
                                setFieldReference(
                                    "bill_Reference",
                                    billRequest.billReference
                                )

                                (this as BusinessPayment).setRequiredFields(
                                    business,
                                    billRequest.billReference,
                                    amount
                                )
                            }
                    }
                    else -> {
                        logger.warn("startTransactionFromMiniApp Unknown transactionType=$moveMoneyType")
                    }
                }

                dataConfirm = Transformations.distinctUntilChanged(transaction.details)
                validateTransaction()
            }
        }
    }

    /**
     * Back from TransactionCompleteDetails moves to Complete through navigateBack.
     */
    override fun showResult(
        transactionDetails: TransactionHistoryDetails,
        transactionResponse: TransactionResponse
    ) {
        this.transactionDetails = transactionDetails
        storeTransactionResponse(transactionResponse)
        screenState.postValue(ScreenState.TransactionCompleteDetails)
    }

    override fun setWithdrawFeeIncluded(included: Boolean) {
        // Requires a PayPersonOperation. The unchanged details are republished so observers redraw
        // with the new fee flag.
        val payPerson = transaction as PayPersonOperation
        payPerson.payFee = included
        val details = payPerson.firstDetails
        payPerson.submitDetails(Resource.Success(details))
    }

    /**
     * Reads transactionPayload without a null check, so the response must carry one. The stored
     * status also drives the authorised flag.
     */
    fun storeTransactionResponse(transactionResponse: TransactionResponse) {

        transactionResult = TransactionResult(
            transactionResponse.transactionPayload.transactionId,
            transactionResponse.transactionPayload.transactionStatus
        )

        updateAuthorisation(transactionResponse.transactionPayload.transactionStatus)
    }

    fun updateAuthorisation(status: String?) {
        // An exact, case-sensitive comparison: "Completed" or null gives false.
        authorised = status == "Pending Authorization" || status == "Authorized"
    }

    /**
     * Builds a new processor with an empty screen view and a pending call log, then dispatches a
     * web-service action that waits for an asynchronous reply. That reply comes back as a
     * RequestResultEvent and is applied to whichever processor is current when it arrives.
     */
    fun sendCurrencyExchangeRequest(partner: String?) {
        var uri = "%1s/mobile_gateway/currency_exchange".format("https://gateway.example:443")
        val requestId = CommonUtils.generateRequestId()
        val context = MPesaApplication.instance.applicationContext
        val connectionStatus = CommonUtils.getConnectionStatus(context, false)

        wsCurrencyProcessor = ExchangeRateProcessor(CurrencyExchangeResponse::class.java, ConfigScreenView().apply { values = HashMap() }, "", context)
        wsCurrencyProcessor.conversionMode = 0
        val callLog: GenericCallLog = buildStatusLog(
            "gatewayCallLog",
            "REQUEST_CURRENCY_CONVERTER_TO_FOREIGN",
            requestId,
            uri,
            GenericCallLog.CallStatus.PENDING, context
        )
        callLog.populate(connectionStatus, context)
        wsCurrencyProcessor.transaction = callLog


        // Sending parameters in URI
        if (partner != null) {
            // The partner is added after the call log was built, so the logged URI never includes
            // it.
            uri += "?partner=$partner"
        }

        // build ConfigAction for the web service call
        val contentValues = ContentValues()
        val action = ConfigActionImpl()
        // The request id goes into the extras only when it is non-empty.
        if (!TextUtils.isEmpty(requestId)) {
            contentValues.put("\$REQUEST_ID", requestId)
        }
        action.setType(ConfigAction.ActionType.CALL_WEB_SERVICE)
        action.setValue(uri)
        action.setWaitForAsyncResp(true)
        val configActionObject = Pair(action, contentValues)
        val actions = ConfigActionSet(configActionObject.first)
        val extras = configActionObject.second
        CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(actions, null, context), extras, null)
    }


    /**
     * An error code, or a status that CommonUtils does not count as completed, fails the reversal.
     * Otherwise the authorised flag is updated, the first response whose transaction id equals
     * transactionResult's id gets its reverseState from resolveReversal, and ReverseCompleted is
     * posted even when no response matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(reverseTransactionEvent: ReverseTransactionEvent) {

        val status = reverseTransactionEvent.transactionResponse?.transactionPayload?.transactionStatus
        if (!reverseTransactionEvent.errorCode.isNullOrEmpty()) {
            onReverseTransactionFailed(reverseTransactionEvent.errorCode)
            return
        }
        if (!CommonUtils.isCompletedStatus(status)) {
            onReverseTransactionFailed(status)
            return
        }

        updateAuthorisation(status)


        val viewModel: TransactionFormViewModel = transaction
        // Without a stored result the id is empty, so only responses that also carry an empty id
        // can match.
        val reversedTransactionId: String = transactionResult?.transactionId.orEmpty()
        val reversalTransactionId: String = status.orEmpty()

        val commandToReverse = viewModel.transactionResponses.filter {
            it.value.response?.transactionPayload?.transactionId == reversedTransactionId
        }

        commandToReverse.keys.firstOrNull()?.let { key ->
            viewModel.transactionResponses[key]?.let {
                it.reverseState = viewModel.resolveReversal(key, reversalTransactionId)
            }
        }
        screenState.postValue(ScreenState.ReverseCompleted)
    }

    /**
     * Unlike the TransactionEvent and RequestTransactionEvent handlers, this one is not gated on
     * the screen state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(requestMoneyEvent: OperationEvent) {
        if (!requestMoneyEvent.errorCode.isNullOrEmpty()) {
            onTransactionFailed(requestMoneyEvent.errorCode)
        } else {
            onTransactionCompleted()
        }
    }

    /**
     * An offer posts BundleUpsellOffer and keeps the offer; no offer moves straight to Validating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BundleOfferEvent) {
        dashBoardViewModelInterface.setStatusCode(TransactionKind.NONE)
        logger.info("handleEvent $event")
        val offer = event.bundle
        when {
            offer != null -> {
                screenState.postValue(ScreenState.BundleUpsellOffer)
                upsellOffer = offer

            }
            else -> startValidating()
        }
    }

    /**
     * Runs on a background thread, which is why the results continue only through EventBus posts
     * and processor calls. Nothing happens once the processor reports done. The synchronous reply
     * is logged and parsed as a RequestReceipt: an unparseable reply posts a success with an empty
     * rate, a missing or successful status converts the amount, and an explicit unsuccessful
     * status posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleEvent(event: RequestResultEvent) {
        val logTag = "WSResponseProcessor"
        val response = Pair("wsResponse", event.response)
        val processor = wsCurrencyProcessor

        if (!processor.done) {
            val source: String = response.first
            val result: String = response.second

            if ("wsResponse" == source) {
                // The raw reply is wrapped under a "Synchronous Response" key before the log is
                // sent.
                processor.transaction.setResponseProperties(
                    String.format(
                        "{\"Synchronous Response\":%s}",
                        result
                    )
                )
                sendLogAsync(processor.transaction, true)

                val requestResponse: RequestReceipt? = CommonUtils.fromJsonWithType(
                    result,
                    RequestReceipt::class.java,
                    logTag,
                    "processResponse"
                )

                if (requestResponse == null) {
                    EventBus.getDefault().post(BooleanOutcomeEvent(true, ""))
                } else if (requestResponse.status?.isSuccessful != false) {
                    processor.convertAmount(
                        CommonUtils.fromJsonWithType(
                            result,
                            CurrencyExchangeResponse::class.java,
                            logTag,
                            "processResponse-WS"
                        )
                    )
                }
            } else if ("fcmResponse" == source) {
                val previousLogs: String = processor.transaction.getResponseProperties().orEmpty()
                processor.transaction.setResponseProperties(
                    String.format(
                        "{%s,{\"Asynchronous Response\":%s}}",
                        previousLogs, result
                    )
                )
                sendLogAsync(processor.transaction, true)

                // Read the response type to find out which response was received
                val mapTypeToken = MapTypeToken(processor)

                val action = CommonUtils.asMap(
                    CommonUtils.fromJsonTyped(
                        response.second,
                        mapTypeToken,
                        logTag,
                        "processResponse-FCM"
                    )
                )["responseType"] as String?

                if (CurrencyExchangeResponse::class.java.equals(OrgInfoResponse::class.java) && "GW_ORG_INFO" == action ||
                    CurrencyExchangeResponse::class.java.equals(CnsResponse::class.java) && "GW_CNS" == action
                ) {
                    processor.convertAmount(
                        CommonUtils.fromJsonWithType(
                            result,
                            CurrencyExchangeResponse::class.java,
                            logTag,
                            "processResponse-FCM"
                        )
                    )
                }
            }
        }
    }

    /**
     * Handles the result of a transaction search for reversal. Error "-1" maps to
     * SEARCH_TRANSACTION_FAILED and any other code passes through unchanged. A missing response or
     * payload fails with "-3".
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ProductEvent) {
        logger.debug("handleEvent: SearchTransactionEvent= $event")
        reversing = false
        if (!event.errorCode.isNullOrEmpty()) {
            if (event.errorCode == "-1") {
                onReverseTransactionFailed(ErrorCode.SEARCH_TRANSACTION_FAILED.name)
            } else {
                onReverseTransactionFailed(event.errorCode)
            }
            return
        }
        val response = event.transactionResponse
        if (response == null || response.payload == null) {
            onReverseTransactionFailed("-3")
            return
        }
        // The payload must be a ReceiptPayload, or this cast throws.
        val receiptResponse =
            response.payload as ReceiptResponse.ReceiptPayload

        val reversalTransactionId: String = receiptResponse.receiptNumber

        // The result now holds the receipt number and no status; the reversal later sends this id
        // when the form is not a ReverseTransaction.
        transactionResult = TransactionResult(reversalTransactionId)

        val groupingSeparator: String = AppConfig.getGroupingSeparator()
        // The date must be a 14-digit year-to-second string; malformed text makes parse throw
        // ParseException.
        val source = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val transactionTime = source.parse(receiptResponse.date) ?: Date()
        // An amount that fails to parse becomes 0.0 and thus UnspecifiedType. The sign chooses the
        // type and the stored amount is always non-negative. For example, -250.0 gives
        // NegativeType with 250.0, and 250.0 gives PositiveType.
        var amountOwned = CommonUtils.parseAmountWithFormat(receiptResponse.amount, groupingSeparator, "MoveMoneyViewModel", "onSearchTransactionCompleted") ?: 0.0

        val ownership: Ownership = when {
            amountOwned > 0 -> Ownership.PositiveType
            amountOwned < 0 -> {
                amountOwned = -amountOwned
                Ownership.NegativeType
            }
            else -> Ownership.UnspecifiedType
        }

        // Falls back to the reversal form's reference when the receipt number is absent; a
        // non-reversal form with no receipt number gives "".
        val reference = receiptResponse.receiptNumber ?: (transaction as? ReverseTransaction)?.reference

        // A missing reversible flag counts as not reversible; missing addressee fields become "".
        transactionDetails = TransactionHistoryDetails(
            reference ?: "",
            receiptResponse.addresseeName.orEmpty(),
            receiptResponse.addresseeCode.orEmpty(),
            ownership,
            transactionTime,
            amountOwned,
            receiptResponse.currency,
            receiptResponse.reversible ?: false
        )

        logger.info("onSearchTransactionCompleted")
        dashBoardViewModelInterface.setStatusCode(TransactionKind.NONE)
        // The search result is shown on Confirmation, from which startReverseTransaction is
        // expected to continue.
        screenState.postValue(ScreenState.Confirmation)
        logScreenAnalytics()
    }

    /**
     * Only acts on Confirmation or Validating. The event's requestId picks the detail entry that
     * asked for charges. A null event gives an empty id, and an id with no matching entry returns
     * without touching confirmEnabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(a: TransactionDetailsResultEvent?) {
        if (screenStateLive.value != ScreenState.Confirmation
            && screenStateLive.value != ScreenState.Validating
        ) {
            return
        }
        reversing = false
        val eventRequestId = a?.requestId.orEmpty()
        var newDetails: TransactionDetails = transaction.transactionDetails.values.firstOrNull {
            eventRequestId == it.requestId
        } ?: return
        // The flag is cleared on the stored entry itself, and the copy below inherits it. Because
        // hasBlockingErrors checks every entry, with two charge requests the first reply still
        // leaves confirmation disabled until the second arrives.
        newDetails.isLoading = false

        logger.info("handleEvent TransactionDetailsResultEvent event=$a")
        var canContinue = true
        val result = a?.response?.chargePayload
        if (result != null) {
            val overdraft = result.overdraft
            newDetails = newDetails.copy(
                requestId = a.requestId,
                amount = result.amount,
                charges = result.charge,
                total = result.total,
                destinationName = result.destinationName,
                network = result.network.orEmpty(),
                registered = result.registered,
                withdrawFee = result.withdrawalFee?.let { Validation(it.active, it.value) },
                overdraft = overdraft?.let {
                    ValidationDetails(it.registered, it.validationId, it.amount, it.processFee, it.serviceFee)
                },
                remainingFreeAmount = result.remainingFreeAmount,
                paymentId = result.paymentId,
                status = result.status,
                governmentCharge = result.governmentCharge
            )
            // The merged copy replaces the stored entry and is published, so later reads of the
            // form see the charges.
            transaction.apply {
                updateTransactionDetails(newDetails)
                submitDetails(Resource.Success(newDetails))
            }
        } else {
            transaction.submitDetails(Resource.Failure())
        }

        // Network and msisdn checks run only on Confirmation; in Validating, canContinue stays
        // true. The order is: a cancellable form with no network fails with INVALID_NETWORK, then
        // a cancellable form whose network passes isValueValid fails with UNSUPPORTED_NETWORK,
        // then a retryable form with an msisdn validation status fails with INVALID_MSISDN, and
        // otherwise the blocking-error check decides.
        if (screenState.value == ScreenState.Confirmation) {
            if (transaction.isCancellable() && newDetails.network.isNullOrEmpty()) {
                // No network was found for the recipient
                onTransactionFailed(ErrorCode.INVALID_NETWORK.name)
                canContinue = false
            } else if (transaction.isCancellable() && transaction.isValueValid(newDetails.network.orEmpty())) {
                onTransactionFailed(ErrorCode.UNSUPPORTED_NETWORK.name)
                canContinue = false
            } else {
                // A missing status is treated as UNKNOWN, which never matches the msisdn check.
                val status = newDetails.status ?: ResultCode.UNKNOWN
                if (transaction.isRetryable() && status == ResultCode.MSISDN_VALIDATION_ERROR) {
                    // Display an invalid msisdn error to the user
                    onTransactionFailed(ErrorCode.INVALID_MSISDN.name)
                    canContinue = false
                } else {
                    canContinue = !hasBlockingErrors()
                }
            }
        }
        // After a failure this posts false, on top of the Confirmation and error message that
        // onTransactionFailed posts.
        confirmEnabled.postValue(canContinue)
    }

    /**
     * Only REQUEST_TRANSACTION and PAY_PERSON calls raise the slow-call status while confirming or
     * validating; every other call is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SdkCallEvent) {
        if (screenStateLive.value != ScreenState.Confirmation
            && screenStateLive.value != ScreenState.Validating
        ) {
            return
        }
        logger.info("handleEvent slowSdKCallWarningEvent= $event")
        when (event.sdkCall) {
            Request.RequestMethod.REQUEST_TRANSACTION, Request.RequestMethod.PAY_PERSON -> {
                dashBoardViewModelInterface.setStatusCode(TransactionKind.TAKE_TO_LONG)
            }
            else -> {}
        }
    }


    /**
     * An error code fails the transaction, a payload completes it, and a reply with neither fails
     * it with "-3". Outside Validating the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(bundleTransactionEvent: TransactionEvent) {
        if (screenStateLive.value != ScreenState.Validating) {
            return
        }
        logger.info("handleEvent bundleTransactionEvent=$bundleTransactionEvent")

        dashBoardViewModelInterface.setStatusCode(TransactionKind.NONE)
        if (bundleTransactionEvent.errorCode.isNullOrEmpty().not()) {
            val errorMsg = bundleTransactionEvent.errorCode
            onTransactionFailed(errorMsg)
        } else if (bundleTransactionEvent.transactionResponse?.payload != null) {
            onTransactionCompleted() // Transaction successful
        } else {
            onTransactionFailed("-3") // Transaction failed
        }
    }

    /**
     * Each reply is recorded under its request id, and nothing else happens until every tracked
     * command has a response. For example, with three commands and two replies it returns silently
     * and leaves the status as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(requestTransactionEvent: RequestTransactionEvent) {
        if (screenStateLive.value != ScreenState.Validating) {
            return
        }
        logger.info("handleEvent requestTransactionEvent=$requestTransactionEvent")
        transaction.updateTransactionResponse(
            requestTransactionEvent.requestId.orEmpty(),
            requestTransactionEvent.errorCode,
            requestTransactionEvent.transactionResponse
        )

        // `all` on an empty map is true, so a form tracking no responses goes on at once.
        val success = transaction.transactionResponses.values.all { it.response != null }

        // Continue only once every command has received its response.
        if (success) {
            dashBoardViewModelInterface.setStatusCode(TransactionKind.NONE)
            // A form with several transactions completes once every response has arrived, whatever
            // their individual errors. A single transaction checks this event's error and payload:
            // an error fails it, a payload is stored and completes it, and anything else fails it
            // with "-3".
            if (transaction.hasMultipleTransactions()) {
                onTransactionCompleted()
            } else {


                val errorMsg = requestTransactionEvent.errorCode
                if (CommonUtils.isNotNullOrEmpty(errorMsg)) {
                    onTransactionFailed(errorMsg)
                    return
                }
                val transactionResponse = requestTransactionEvent.transactionResponse
                if (transactionResponse != null && transactionResponse.transactionPayload != null) {
                    storeTransactionResponse(
                        transactionResponse
                    )
                    onTransactionCompleted()
                    return
                }
                onTransactionFailed("-3") // Transaction failed
            }
        }
    }

}
