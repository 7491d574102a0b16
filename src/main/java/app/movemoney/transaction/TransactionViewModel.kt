/*
 * Drives a money-movement form: it picks or builds a transaction form model for the given
 * transaction type, turns that model's form fields into input items for the screen, and writes
 * user picks, scanned QR results and typed values back into those fields. The constructor reuses
 * interfaceMaster.selectedInfo when its class matches the type, or else resolves a new form from
 * Koin by the type's name. It then seeds the form from any pending QR result, selected item or
 * picked contacts, and clears those pending values so each is applied once. The `fields` live data
 * is rebuilt by buildFieldItems when balances change, when loading completes or when refreshFields
 * is called, while fieldsValid follows the form's own fields. The put* methods implement
 * TransactionFieldWriter: most find a field by id, change it and notify fieldsData observers, and
 * several clear the selection only on success.
 */
package app.movemoney.transaction

import androidx.lifecycle.LiveData
import app.account.AccountBalancesViewModel
import app.bundle.model.Addressee.BusinessAddressee
import app.bundle.model.Agent
import app.bundle.model.Bank
import app.bundle.model.Business
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.Merchant
import app.bundle.model.Network2
import app.bundle.model.Reason
import app.bundle.model.Subscription
import app.bundle.model.Transaction
import app.config.CommonUtils
import app.config.CommonUtils.notifyObserver
import app.config.CommonUtils.orEmpty
import app.config3.BuildFlavors
import app.confirmation.adapter.TransactionFieldWriter
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType.PICK_BANK
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType.PICK_BUSINESS
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType.QR_CODE_ERROR
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType.PICK_CONTACT
import app.dashboard2.BaseViewModel
import app.forms.input.InputField
import app.movemoney.BusinessManagerViewModel as AirtimeTopUpTransaction
import app.movemoney.BundleRequest
import app.movemoney.BusinessPayment
import app.movemoney.CurrencyConverterRequest
import app.movemoney.InternationalTransfer
import app.movemoney.MultiRecipientTransfer
import app.movemoney.PayIntoBankPayment
import app.movemoney.PayMerchantPayment
import app.movemoney.PayPersonRequest
import app.movemoney.PayPersonDirect
import app.movemoney.RequestMoneyTransaction
import app.movemoney.ReverseTransaction
import app.movemoney.TransactionFormViewModel
import app.movemoney.WithdrawAgentRequest
import app.payment.modules.TransactionType
import app.qrpayment.QrResult
import app.qrpayment.QrResult.AgentId as AgentTillResult
import app.qrpayment.QrResult.MerchantTillNumber as MerchantTillResult
import app.qrpayment.QrResult.PayBill as PayBillResult
import app.qrpayment.QrResult.PayGovernment as PayGovernmentResult
import app.qrpayment.QrResult.PayMerchant as PayMerchantResult
import app.qrpayment.QrResult.Unknown as UnknownResult
import app.storage.AppStorage
import com.ixvoza.mpesa.R
import java.math.BigDecimal
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * balanceRepo supplies the balances used as amount limits, storageManager supplies config settings
 * and the stored msisdn, and interfaceMaster holds shared selection state that init reads and then
 * resets.
 */
class TransactionViewModel(private val balanceRepo: AccountBalancesViewModel,
                           val transactionType: TransactionType,
                           val storageManager: AppStorage,
                           val interfaceMaster: MoveMoneyViewModelContract)
    : BaseViewModel(), TransactionFieldWriter, KoinComponent {

    /**
     * Screen items, always replaced as a whole list by buildFieldItems; as a mediator it also
     * carries the balances source added in init.
     */
    internal val fields: MediatorLiveData<List<InputField>> = MediatorLiveData()
    /**
     * Assigned once in init from a mediator that reruns transaction.isFormValid() each time the
     * form's fields emit.
     */
    val fieldsValid: LiveData<Boolean>
    val resultCode: LiveData<Int> = interfaceMaster.resultCode
    /**
     * Emits pick requests and QR_CODE_ERROR for the screen to react to; actions exposes the same
     * object as read-only LiveData.
     */
    val mutableActions = MutableLiveData<TransactionFieldWriter.PickRequestType>()
    val actions: LiveData<TransactionFieldWriter.PickRequestType> = mutableActions

    /**
     * The form model that every builder and put* method reads and writes; set in init, either
     * reused or newly created.
     */
    var transaction: TransactionFormViewModel

    init {

        // A form left in interfaceMaster is kept only when its class fits transactionType; it
        // still gets the current queryText as currency and is reloaded. For example, with
        // PAY_PERSON and a PayPersonDirect selected, a new PayPersonRequest is created and
        // createTransaction copies the contact and amount across.
        val current = interfaceMaster.selectedInfo
        transaction = when {
            current != null && matchesTransactionType(transactionType, current) -> {
                current.apply {
                    currency = interfaceMaster.queryText
                    reload()
                }
            }
            else -> {
                createTransaction(current)
            }
        }
        // Validity is recomputed from the form on every emission of its fields, so the screen
        // never has to call isFormValid itself.
        val valid = MediatorLiveData<Boolean>()
        valid.addSource(transaction.fields, Observer { valid.setValue(transaction.isFormValid()) })
        fieldsValid = valid

        // Each balance emission rebuilds the items, because amount inputs without a
        // maxAllowedAmount show the balance for transaction.currency as their limit.
        fields.addSource(balanceRepo.balances, Observer { fields.setValue(buildFieldItems()) })
        // After loading completes, the form's values are cleared and the items rebuilt from the
        // emptied fields.
        interfaceMaster.onLoadComplete {
            transaction.clearFields()
            fields.setValue(buildFieldItems())
        }

        // A pending QR result is applied once and then replaced with UnknownResult so it is not
        // applied again; applyUpdate emits QR_CODE_ERROR if no field took a value.
        if (interfaceMaster.selectedAccount !is UnknownResult) {
            applyUpdate(interfaceMaster.selectedAccount)
            interfaceMaster.selectedAccount = UnknownResult()
        }

        // splitShortCode yields a pair whose first part becomes the subscription code and whose
        // second becomes the reference, while meter and control numbers take the raw
        // billReference.
        interfaceMaster.selectedItem?.let { item ->
            val businessRef: Pair<String, String> = CommonUtils.splitShortCode(item.shortCode, item.billReference)
            transaction.fields.value?.forEach {
                when (it) {
                    is FormField.SubscriptionField -> {
                        it.subscription = Subscription(businessRef.first, item.name)
                    }
                    is FormField.ReferenceField -> {
                        it.referenceNumber = businessRef.second
                    }
                    is FormField.MeterNumberField -> {
                        it.meterNumber = item.billReference
                    }
                    is FormField.ControlNumberField -> {
                        it.controlNumber = item.billReference
                    }
                    is FormField.AmountField -> {
                        // A non-blank amount from the item is fixed and made read-only; a blank
                        // one leaves the field editable. A non-numeric string makes the BigDecimal
                        // constructor throw NumberFormatException.
                        if (!item.amount.isBlank()) {
                            it.amount = BigDecimal(item.amount)
                            it.editable = false
                        } else it.editable = true
                    }
                }
            }
            // The cast to BusinessAddressee throws ClassCastException if the form's transfer
            // option is of another type.
            transaction.transferOption?.let { option ->
                (option as BusinessAddressee).shortCode = item.shortCode
            }
            // Cleared so the same item is not written into the form again.
            interfaceMaster.selectedItem = null
        }

        // Builds one IndividualAmountField per picked contact, indexed from zero, so three
        // contacts give ids movemoney_individual_amount_0, _1 and _2; putAmount later matches this
        // prefix to trigger a rebuild.
        if (transaction is MultiRecipientTransfer) {
            val transactionViewModel = transaction as MultiRecipientTransfer
            val contacts = interfaceMaster.contacts ?: emptyList()
            // The fields list is emptied first and then grown in place, so its value must be an
            // ArrayList or the cast below throws.
            transactionViewModel.clearFields()
            // One individual amount field per picked contact
            contacts.forEachIndexed { index, contact ->
                val fieldsContact = Contact(contact.msisdn ?: "", contact.label ?: "")
                (transactionViewModel.fieldsData.value as ArrayList<FormField>).add(
                        FormField.IndividualAmountField(
                                id = "movemoney_individual_amount_$index",
                                maxCharLength = transactionViewModel.configSettings.maxContactLength,
                                label = if (fieldsContact.name.isBlank()) fieldsContact.msisdn else fieldsContact.name,
                                contact = fieldsContact))
            }
            // Rebuilds the screen items so the new per-contact amount inputs appear.
            refreshFields()
        }
    }

    /**
     * Most types match on class alone; the international and currency converter types also compare
     * the form's own transactionType, because one class serves several of them. Any type not
     * listed returns false, which makes init create a new form.
     */
    private fun matchesTransactionType(transactionType: TransactionType, transactionViewModel: TransactionFormViewModel): Boolean {
        return when (transactionType) {
            TransactionType.PAY_PERSON -> transactionViewModel is PayPersonRequest
            TransactionType.PAY_PERSON_FREE -> transactionViewModel is PayPersonDirect
            TransactionType.TOP_UP -> transactionViewModel is AirtimeTopUpTransaction
            TransactionType.PAY_MERCHANT -> transactionViewModel is PayMerchantPayment
            TransactionType.WITHDRAW_AGENT -> transactionViewModel is WithdrawAgentRequest
            TransactionType.PAY_INTO_BANK -> transactionViewModel is PayIntoBankPayment
            TransactionType.PAY_BUSINESS -> transactionViewModel is BusinessPayment
            TransactionType.BUNDLE -> transactionViewModel is BundleRequest
            TransactionType.SEND_MONEY_TO_KENYA, TransactionType.SEND_MONEY_TO_UGANDA_MTN, TransactionType.SEND_MONEY_TO_UGANDA_AIRTEL -> {
                transactionViewModel is InternationalTransfer && transactionViewModel.transactionType == transactionType
            }
            TransactionType.SEND_MONEY_TO_RWANDA_MTN, TransactionType.SEND_MONEY_TO_RWANDA_AIRTEL -> {
                transactionViewModel is InternationalTransfer && transactionViewModel.transactionType == transactionType
            }
            TransactionType.SEND_MONEY_TO_ECOCASH_BURUNDI -> {
                transactionViewModel is InternationalTransfer && transactionViewModel.transactionType == transactionType
            }
            TransactionType.SEND_TO_MANY -> transactionViewModel is MultiRecipientTransfer
            TransactionType.CURRENCY_CONVERTER_KSH_TZ,
            TransactionType.CURRENCY_CONVERTER_UGX_TZ_MTN,
            TransactionType.CURRENCY_CONVERTER_UGX_TZ_AIRTEL,
            TransactionType.CURRENCY_CONVERTER_TZ_KSH,
            TransactionType.CURRENCY_CONVERTER_BIF_TZ,
            TransactionType.CURRENCY_CONVERTER_TZ_BIF,
            TransactionType.CURRENCY_CONVERTER_TZ_UGX_MTN,
            TransactionType.CURRENCY_CONVERTER_TZ_RWF_MTN,
            TransactionType.CURRENCY_CONVERTER_RWF_TZ_MTN,
            TransactionType.CURRENCY_CONVERTER_TZ_UGX_AIRTEL,
            TransactionType.CURRENCY_CONVERTER_TZ_RWF_AIRTEL,
            TransactionType.CURRENCY_CONVERTER_RWF_TZ_AIRTEL -> {
                transactionViewModel is CurrencyConverterRequest && transactionViewModel.transactionType == transactionType
            }
            TransactionType.REQUEST_MONEY -> transactionViewModel is RequestMoneyTransaction
            TransactionType.REVERSE_TRANSACTION -> transactionViewModel is ReverseTransaction
            else -> false
        }
    }

    /**
     * Looks up the form in the global Koin context by the type's name; only REQUEST_MONEY passes
     * SenderNameLambda(this) as the parameter argument, and every other type passes null.
     */
    private fun createTransaction(from: TransactionFormViewModel?): TransactionFormViewModel {
        // Resolves the transaction registered under the transaction type's name
        val key = named(transactionType.name)
        val transactionViewModel = transactionType.takeIf {
            it == TransactionType.REQUEST_MONEY
        }?.let { GlobalContext.get().get<TransactionFormViewModel>(TransactionFormViewModel::class, key, SenderNameLambda(this)) as TransactionFormViewModel }
                ?: GlobalContext.get().get<TransactionFormViewModel>(TransactionFormViewModel::class, key, null) as TransactionFormViewModel
        // Currency is set before reload so the fresh form loads for the current queryText.
        transactionViewModel.currency = interfaceMaster.queryText
        transactionViewModel.reload()
        // Switching from a PayPersonDirect to a PayPersonRequest carries over the contact and
        // amount. If several fields of a kind exist, the last one wins; if none exists, an empty
        // Contact and zero are used.
        if (from is PayPersonDirect && transactionViewModel is PayPersonRequest) {

            var fieldsContact = Contact()
            var fieldsAmount: BigDecimal = BigDecimal(0)
            from.fields.value?.forEach {
                if (it is FormField.ContactField) {
                    fieldsContact = it.contact
                }
                if (it is FormField.AmountField) {
                    fieldsAmount = it.amount
                }
            }

            transactionViewModel.addRequiredFields(fieldsContact, fieldsAmount)
        }
        return transactionViewModel
    }

    /**
     * Maps each form field, in order, to the matching input item; a null field list gives an empty
     * result, and an unmapped FormField subtype throws AssertionError.
     */
    fun buildFieldItems(): List<InputField> {
        val fields = ArrayList<InputField>()
        transaction.fields.value?.forEach {
            val id = it.id
            val required = it.isRequired
            val minLength = it.minCharLength
            val maxLength = it.maxCharLength
            val field: InputField = when (it) {
                is FormField.ContactField -> {
                    InputField.ContactInput(id,
                            required, minLength, maxLength,
                            it.contact, it.regex,
                            storageManager.configSettings.contactAcceptedChars,
                            storageManager.msisdn,
                            when (transactionType) {
                                // This flag is true only for PAY_PERSON, REQUEST_MONEY and
                                // SEND_TO_MANY in the Tanzania build flavor, and false in every
                                // other case.
                                TransactionType.PAY_PERSON, TransactionType.REQUEST_MONEY,
                                TransactionType.SEND_TO_MANY ->
                                    BuildFlavors.isTanzaniaFlavor()

                                else -> false
                            })
                }
                is FormField.AmountField -> InputField.AmountInput(
                        id, required, minLength, maxLength,
                        it.amount,
                        it.maxAllowedAmount?.let { R.string.title_maximum }
                                ?: R.string.title_current_balance,
                        it.maxAllowedAmount ?: balanceRepo.findBalance(transaction.currency)?.amount,
                        it.maxAllowedAmount == null,
                        it.defaultValues,
                        storageManager.configSettings,
                        transaction.currency,
                        it.editable,
                        it.defaultValuesActive)
                is FormField.NetworkField -> InputField.NetworkInput(id,
                        required, minLength, maxLength,
                        it.defaultValues, it.network, it.active)
                is FormField.ReasonField -> InputField.ReasonInput(id,
                        required, minLength, maxLength,
                        it.defaultValues, it.reason)
                is FormField.AgentField -> InputField.AgentInput(id,
                        required, minLength, maxLength, it.agent)
                is FormField.BankField -> InputField.BankInput(id,
                        required, minLength, maxLength, it.bank)
                is FormField.BusinessField -> InputField.BusinessInput(id,
                        required, minLength, maxLength, it.business)
                is FormField.MerchantField -> InputField.MerchantInput(id,
                        required, minLength, maxLength, it.merchant)
                is FormField.SubscriptionField -> InputField.SubscriptionInput(id,
                        required, minLength, maxLength, it.subscription)
                is FormField.DescriptionField -> InputField.DescriptionInput(id,
                        required, minLength, maxLength, it.description)
                is FormField.ReferenceField -> InputField.ReferenceInput(id,
                        required, minLength, maxLength, it.referenceNumber)
                is FormField.AccountNumberField -> InputField.AccountNumberField(id,
                        required, minLength, maxLength, it.accountNumber)
                is FormField.MeterNumberField -> InputField.MeterNumberField(id,
                        required, minLength, maxLength, it.meterNumber)
                is FormField.ControlNumberField -> InputField.ControlNumberField(id,
                        required, minLength, maxLength, it.controlNumber)
                is FormField.TransactionField -> InputField.TransactionIdInput(id,
                        required, minLength, maxLength, it.transaction)
                is FormField.AmountAndBalanceField -> InputField.TotalAmountAndBalanceInput(id,
                        required, minLength, maxLength,
                        it.amount, balanceRepo.findBalance(transaction.currency)?.amount,
                        transaction.currency)
                is FormField.DefaultAmountField -> InputField.DefaultAmountInput(id,
                        required, minLength, maxLength, it.amount,
                        it.maxAllowedAmount?.let { R.string.title_maximum }
                                ?: R.string.title_current_balance,
                        it.maxAllowedAmount ?: balanceRepo.findBalance(transaction.currency)?.amount,
                        it.maxAllowedAmount == null, storageManager.configSettings, it.editable, transaction.currency)
                is FormField.IndividualAmountField -> InputField.IndividualAmountInput(id,
                        required, minLength, maxLength, it.amount, it.label,
                        it.maxAllowedAmount ?: balanceRepo.findBalance(transaction.currency)?.amount,
                        storageManager.configSettings, isEditable = it.editable)
                else -> throw AssertionError("Wrong TransactionFields type")
            }
            fields.add(field)
        }
        return fields
    }

    /**
     * Fills every field that fits the scanned result's kind. An AgentId result fills both the
     * agent and merchant fields, a PayBill result fills amount, business and reference, and a
     * PayGovernment result fills amount and control number.
     */
    fun applyUpdate(data: QrResult) {
        var hasUpdate = false;
        transaction.fields.value?.forEach {
            when (it) {
                is FormField.AgentField -> when (data) {
                    is AgentTillResult -> {
                        it.agent = Agent(data.till)
                        hasUpdate = true
                    }
                    else -> Unit
                }
                is FormField.AmountField -> when (data) {
                    is PayMerchantResult -> {
                        it.amount = data.amount
                        hasUpdate = true
                    }
                    is PayBillResult -> {
                        it.amount = data.amount
                        hasUpdate = true
                    }
                    is PayGovernmentResult -> {
                        it.amount = data.amount
                        hasUpdate = true
                    }
                    else -> Unit
                }
                is FormField.BusinessField -> when (data) {
                    is PayBillResult -> {
                        it.business = Business(data.businessId, data.orgName)
                        hasUpdate = true
                    }
                    else -> Unit
                }
                is FormField.ControlNumberField -> when (data) {
                    is PayGovernmentResult -> {
                        it.controlNumber = data.controlNumber
                        hasUpdate = true
                    }
                    else -> Unit
                }
                is FormField.MerchantField -> when (data) {
                    is MerchantTillResult -> {
                        it.merchant = Merchant(data.till)
                        hasUpdate = true
                    }
                    is PayMerchantResult -> {
                        it.merchant = Merchant(data.till)
                        hasUpdate = true
                    }
                    is AgentTillResult -> {
                        // An agent till code also fills the merchant field
                        it.merchant = Merchant(data.till)
                        hasUpdate = true
                    }
                    else -> Unit
                }
                is FormField.ReferenceField -> when (data) {
                    is PayBillResult -> {
                        it.referenceNumber = data.billReference
                        hasUpdate = true
                    }
                    else -> Unit
                }
            }
        }
        // Any change notifies fieldsData observers and rebuilds the items; if nothing changed,
        // including for an Unknown result, the screen is sent QR_CODE_ERROR instead.
        if (hasUpdate) {
            notifyObserver(transaction.fieldsData)
            refreshFields()
        } else {
            mutableActions.setValue(QR_CODE_ERROR)
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so this and every caller that reaches it do
     * too.
     */
    fun refreshFields() {
        fields.setValue(buildFieldItems())
    }

    /**
     * If the id matches a field of another type, this throws RuntimeException; if no id matches,
     * nothing changes, but observers are still notified.
     */
    override fun putChargeLabel(inputId: String, description: String) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.DescriptionField) {
                    it.description = description
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * Follows the same match-by-id rule as putChargeLabel, writing the control number into a
     * ControlNumberField.
     */
    override fun putAccountName(inputId: String, controlNumber: String) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.ControlNumberField) {
                    it.controlNumber = controlNumber
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * Writes the network into the NetworkField with this id and throws if the id belongs to
     * another field type.
     */
    override fun putNotes(inputId: String, network: Network2) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.NetworkField) {
                    it.network = network
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * The form decides whether the value was accepted; only then is the shared selection cleared.
     */
    override fun putPaymentSource(inputId: String, transactionInput: Transaction) {
        val isSuccess: Boolean = this.transaction.setFieldTransaction(inputId, transactionInput)
        if (isSuccess) {
            interfaceMaster.clearSelection()
        }
    }

    /**
     * Notifies and clears the selection only when the bank differs from the current one, and stops
     * at the first field that changed. Passing the same bank changes nothing and sends no
     * notification.
     */
    override fun putBank(inputId: String, bank: Bank) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.BankField) {
                    if (it.bank != bank) {
                        it.bank = bank
                        notifyObserver(transaction.fieldsData)
                        interfaceMaster.clearSelection()
                        return
                    }
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
    }

    /**
     * Only the default amount id and the per-contact ids created in init trigger a rebuild; for
     * example, movemoney_individual_amount_2 matches the prefix, while other amount ids rebuild
     * nothing here.
     */
    override fun putAmount(inputId: String, amount: BigDecimal) {
        val isSuccess: Boolean = transaction.setFieldAmount(inputId, amount)
        if (isSuccess) {
            interfaceMaster.clearSelection()
            if (inputId == "movemoney_default_amount" || inputId.startsWith("movemoney_individual_amount_")) {
                this.refreshFields()
            }
        }
    }

    /**
     * Writes into the AccountNumberField with this id; the bank pick listener calls it with
     * "account_number", so a differently typed field under that id would throw.
     */
    override fun putReference(inputId: String, accountNumber: String) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.AccountNumberField) {
                    it.accountNumber = accountNumber
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * The form updates the merchant field and reports success, and only on success is the
     * selection cleared.
     */
    override fun putRecipient(inputId: String, merchant: Merchant) {
        val isSuccess: Boolean = transaction.updateMerchantField(inputId, merchant)
        if (isSuccess) {
            interfaceMaster.clearSelection()
        }
    }


    /**
     * Unlike the other writers, this neither clears the selection nor notifies here; the form's
     * setFieldReference handles the update alone.
     */
    override fun putMessage(inputId: String, reference: String) {
        transaction.setFieldReference(inputId, reference)
    }

    /**
     * Returns the same global Koin context that createTransaction resolves forms from.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * The action is emitted first so the screen can open the picker. For contact, business and
     * bank picks, a listener is registered on interfaceMaster that writes the picked value back
     * into the field with inputId and rebuilds the items; other actions are only emitted.
     */
    override fun putPickRequest(inputId: String, action: TransactionFieldWriter.PickRequestType) {
        mutableActions.setValue(action)
        when (action) {
            PICK_CONTACT -> interfaceMaster.setContactSelectListener {
                repository.log("onUpdatePicked $it")
                putLimit(inputId, Contact(orEmpty(it.msisdn), orEmpty(it.label), true))
                refreshFields()
            }
            PICK_BUSINESS -> interfaceMaster.setContactSelectListener {
                repository.log("onBusinessUpdatePicked $it")
                // The short code's first part becomes the business, and the second part is written
                // into the field with id "bill_Reference".
                val businessRef: Pair<String, String> = CommonUtils.splitShortCode(orEmpty(it.shortCode), it.billReference)
                putFee(inputId, Business(businessRef.first, orEmpty(it.label)))
                transaction.setFieldReference("bill_Reference", businessRef.second)
                refreshFields()
            }
            PICK_BANK -> interfaceMaster.setContactSelectListener {
                repository.log("onBankUpdatePicked $it")
                // The first part becomes the bank and the second is written into "account_number"
                // through putReference.
                val businessRef: Pair<String, String> = CommonUtils.splitShortCode(orEmpty(it.shortCode), it.billReference)
                putBank(inputId, Bank(businessRef.first, orEmpty(it.label)))
                putReference("account_number", businessRef.second )
                refreshFields()
            }
            else -> Unit
        }
        // Rebuilds immediately, before any pick result arrives.
        refreshFields()
    }

    /**
     * Writes the meter number into the MeterNumberField with this id and throws if the id belongs
     * to another field type.
     */
    override fun putStatus(inputId: String, meterNumber: String) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.MeterNumberField) {
                    it.meterNumber = meterNumber
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * Writes the reason into the ReasonField with this id, following the same throw-on-mismatch
     * rule.
     */
    override fun putDestination(inputId: String, reason: Reason) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.ReasonField) {
                    it.reason = reason
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * Called by the contact pick listener; the form sets the contact and reports success, and only
     * on success is the selection cleared.
     */
    override fun putLimit(inputId: String, contact: Contact) {
        val isSuccess: Boolean = transaction.setFieldContact(inputId, contact)
        if (isSuccess) {
            interfaceMaster.clearSelection()
        }
    }

    /**
     * Mirrors putBank for agents: an unchanged agent sends no notification and leaves the
     * selection as it is.
     */
    override fun putProvider(inputId: String, agent: Agent) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.AgentField) {
                    if (it.agent != agent) {
                        it.agent = agent
                        notifyObserver(transaction.fieldsData)
                        interfaceMaster.clearSelection()
                        return
                    }
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
    }

    /**
     * Writes the subscription into the SubscriptionField with this id and then always notifies
     * fieldsData observers.
     */
    override fun putTransactionType(inputId: String, subscription: Subscription) {
        transaction.fieldsData.value?.forEach {
            if (it.id == inputId) {
                if (it is FormField.SubscriptionField) {
                    it.subscription = subscription
                } else throw RuntimeException("Wrong value to fields input")
            }
        }
        notifyObserver(transaction.fieldsData)
    }

    /**
     * Called by the business pick listener; the form sets the business and reports success, and
     * only on success is the selection cleared.
     */
    override fun putFee(inputId: String, business: Business) {
        val isSuccess: Boolean = transaction.setFieldBusiness(inputId, business)
        if (isSuccess) {
            interfaceMaster.clearSelection()
        }
    }
}
