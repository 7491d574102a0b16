/*
 * Holds the shared state of a money-transfer form: the form fields, the transaction details stored
 * per destination, the responses stored per request, and the confirmation shown before submitting.
 * Setters such as setFieldAmount and setFieldContact change field objects inside fieldsData in
 * place and then push a notification, and isFormValid reads the same fields to decide whether the
 * form can be submitted. buildRequests builds a details request for destinationAddress and saves
 * its request id on the details for that destination, so that updateTransactionDetails and
 * updateTransactionResponse can match later results back to it. setConfirmed moves the form
 * between editing and confirmation, which also changes how network fields are checked.
 */
package app.movemoney

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.response.TransactionResponse
import app.bundle.model.ActivationState
import app.bundle.model.Addressee
import app.bundle.model.Business
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.Merchant
import app.bundle.model.OverdraftConfirmation
import app.bundle.model.PaymentItem
import app.bundle.model.RequestResponse
import app.bundle.model.Resource
import app.bundle.model.ReverseState
import app.bundle.model.Transaction
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.bundle.model.UpsellState
import app.bundle.model.ValidationError
import app.codes.OperationCode
import app.config.AppConfig
import app.config.CommonUtils
import app.config.network.Request
import app.config2.Settings2
import app.msisdn3.MsisdnUtils
import app.payment.core.Country
import app.payment.core.OperatorGroups
import app.payment.core.Telco
import app.payment.modules.TransactionType
import app.util2.AppUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Date
import kotlin.reflect.KMutableProperty0

/**
 * ViewModel state holder for transaction forms.
 * Manages field data, confirmation details, and transaction processing.
 */
abstract class TransactionFormViewModel(
    val transactionType: TransactionType,
    amount: BigDecimal? = null,
    resultCount: Int = 0
) {
    var lastAmount: BigDecimal? = null
    /**
     * Field objects in this list are changed in place by the setters below, so a change reaches
     * observers through CommonUtils.notifyObserver rather than through a new list being set.
     */
    val fieldsData = MutableLiveData<List<FormField>>()
    abstract val transactionItems: List<LegacyNetworkRequest>
    /**
     * The same object as fieldsData, exposed only as read-only LiveData.
     */
    val fields: LiveData<List<FormField>> = fieldsData
    val detailsData = MutableLiveData<Resource<TransactionConfirmation>>()
    val details: LiveData<Resource<TransactionConfirmation>> = detailsData
    open var currency: String = AppConfig.getCurrency()
    var flowState = Country.NONE
    open val destinationAddress: String = ""
    
    /**
     * Keyed by destination msisdn. buildRequests writes the request id of each new request into
     * the entry for its destination.
     */
    val transactionDetails = HashMap<String, TransactionDetails>()
    var feeAmount: BigDecimal? = null
    // Balance of the account in the transaction's currency, taken when the confirmation opens; the
    // overdraft requests read it as lastAmount.
    var remainingBalance: BigDecimal?
        get() = lastAmount
        set(value) { lastAmount = value }
    val defaultTag = "Default"
    /**
     * resetState clears this map and updateTransactionResponse fills in its entries. Its size
     * decides hasMultipleTransactions.
     */
    val transactionResponses = HashMap<String, RequestResponse>()
    var submitEnabled = true
    @set:JvmName("setConfirmedP") var confirmed = false
    var confirmationActive = false

    abstract val destinationType: String
    abstract val currencyCode: String
    abstract val chargeMode: TransactionDetailsType
    abstract val operationType: OperationCode
    abstract val reference: String
    abstract val commandId: String
    abstract val transferOption: Addressee?
    open val displayMode: ValidationError = ValidationError.NONE

    /**
     * True for CHARGES or BOTH. When it is false, updateConfirmation always reports
     * UpsellState.NONE.
     */
    val hasCharges: Boolean
        get() = chargeMode == TransactionDetailsType.CHARGES ||
                chargeMode == TransactionDetailsType.BOTH

    open val isSimpleModel: Boolean
        get() = this is MultiRecipientTransfer

    /**
     * Property initializers and init blocks run in declaration order, so transactionResponses is
     * already created when resetState clears it here.
     */
    init {
        resetState()
    }

    open fun isRetryable(): Boolean = false
    open fun isReadOnly(): Boolean = false
    open fun isCancellable(): Boolean = false

    /**
     * Takes the first AmountField only. toPlainString avoids exponent notation, so an amount
     * stored as 1E+3 is sent as "1000". If there are no fields or no AmountField, the result is
     * null.
     */
    open val debitAmount: String?
        get() = fieldsData.value?.filterIsInstance<FormField.AmountField>()
            ?.firstOrNull()?.amount?.toPlainString()
    
    open fun isSyncEnabled(): Boolean = false
    open fun isEditable(): Boolean = false
    open val displayName: String
        get() = currencyCode

    open fun addExtraParams(values: ContentValues) {
        // create additional params to request details
    }

    open fun isValueValid(value: String): Boolean = false

    open fun isProcessing(): Boolean = false

    open fun isOverdraftEnabled(): Boolean = false

    fun getDetails(msisdn: String): TransactionDetails {
        // A missing msisdn gives a new default TransactionDetails that is not stored in the map.
        return transactionDetails[msisdn] ?: TransactionDetails()
    }

    /**
     * This is a member extension, so it can only be called inside this class or its subclasses. On
     * Success, a valid withdraw fee is enough on its own. Otherwise only the comparison between
     * the network and the fixed telco's description decides the result.
     */
    fun Resource<TransactionDetails>.isVodacomEligible(currentNetwork: String): Boolean {
        return if (this is Resource.Success)
            data?.withdrawFee?.valid == true || currentNetwork == Telco.VODACOM.description
        else currentNetwork == Telco.VODACOM.description
    }

    fun getAllowedNetworks(settings2: Settings2?): List<Telco> {
        // A missing Settings2, a missing policy or an empty network list all take the fallback
        // path below.
        val userNetworks = settings2?.getPolicy(OperatorGroups.labelFor(transactionType))
        if (userNetworks?.networks.isNullOrEmpty()) {
            return when (transactionType) {
                TransactionType.PAY_PERSON -> OperatorGroups.all
                TransactionType.TOP_UP -> OperatorGroups.standard
                else -> emptyList()
            }
        }
        val names = userNetworks?.networks ?: emptyList()
        // Names are matched exactly against the Telco enum constant names. A name that matches no
        // constant is dropped, so a policy listing only unknown names gives an empty list, not the
        // fallback.
        return names.mapNotNull { name ->
            Telco::class.java.enumConstants?.firstOrNull { it.name == name }
        }
    }

    fun contactField(): FormField.ContactField? {
        return fieldsData.value?.firstOrNull { it is FormField.ContactField } as? FormField.ContactField
    }

    fun contactNumber(): String {
        return contactField()?.contact?.msisdn ?: ""
    }

    abstract fun reload()

    abstract fun submitDetails(details: Resource<TransactionDetails>)

    abstract fun clearFields()

    open fun isAmountSet(
        response: Resource<TransactionDetails>,
        fieldAmount: BigDecimal?
    ): Boolean {
        // Any charges in the response mean the amount counts as not set.
        if (response.data?.charges != null) {
            return false
        }
        // With no charges, the result is true only when the field has no amount and the response
        // is Loading or Success.
        return fieldAmount == null && response !is Resource.Failure<*>
    }

    open fun resolveNetwork(details: Resource<TransactionDetails>): Resource<String> {
        return when (details) {
            is Resource.Failure -> Resource.Failure<String>()
            is Resource.Loading -> Resource.Loading<String>()
            is Resource.Success -> {
                val network = details.data?.network
                // A Success with a null or blank network becomes a Failure. Otherwise the raw
                // network is turned into its description.
                if (network.isNullOrBlank()) Resource.Failure<String>()
                else Resource.Success(Telco.descriptionOf(network))
            }
        }
    }

    /**
     * A null id always gives NONE. Otherwise the network stored for that id is looked up, with a
     * missing network compared as an empty string.
     */
    fun resolveReversal(transactionId: String?, status: String): ReverseState {
        if (transactionId != null) {
            val successful = CommonUtils.isCompletedStatus(status)
            val network = getDetails(transactionId).network
            val eligibility = OperatorGroups.vodacomOnly.any {
                it.description == Telco.descriptionOf(network ?: "")
            }
            // Eligible and completed gives REVERSED, eligible but not completed gives REVERSIBLE,
            // and anything not eligible gives NONE.
            return when {
                eligibility && successful -> ReverseState.REVERSED
                eligibility -> ReverseState.REVERSIBLE
                else -> ReverseState.NONE
            }
        }
        return ReverseState.NONE
    }

    open fun isReferenceSet(
        res: Resource<TransactionDetails>,
        amount: Double?
    ): Boolean {
        // Follows the same pattern as isAmountSet, but uses the rate instead of the charges.
        if (res.data?.rate != null) {
            return false
        }
        return amount == null && res !is Resource.Failure<*>
    }

    fun hasPositiveAmount(response: Resource<TransactionDetails>): Boolean {
        val government = response.data?.governmentCharge
        if (government == null) {
            return false
        }
        // The government charge is text. "12.5" on a Success gives true, while "0", text that
        // cannot be parsed, or a Loading or Failure response gives false.
        val result = CommonUtils.toBigDecimalOrNull(government)
        return result != null && response is Resource.Success<*> && result > BigDecimal.ZERO
    }

    fun setAmountEditable(enabled: Boolean) {
        fieldsData.value?.filterIsInstance<FormField.AmountField>()?.forEach {
            it.defaultValuesActive = enabled
        }
    }

    fun resetState() {
        confirmed = false
        confirmationActive = false
        submitEnabled = true
        transactionResponses.clear()
    }

    fun setConfirmed(isConfirmed: Boolean) {
        confirmed = isConfirmed
        // When confirmed with overdraft off, submit is disabled. When overdraft is enabled, submit
        // stays on while confirmed.
        submitEnabled = !confirmed || isOverdraftEnabled()
        confirmationActive = confirmed
        
        fieldsData.value?.filterIsInstance<FormField.NetworkField>()?.forEach {
            // Network fields become active only while confirmed, which matches isFormValid
            // checking them only in that state.
            it.active = confirmed
        }
        CommonUtils.notifyObserver(fieldsData)
    }

    open fun hasMultipleTransactions(): Boolean {
        return transactionResponses.size > 1
    }

    fun resetDetails() {
        // Clears the confirmation to an empty Success that still carries the current chargeMode.
        detailsData.value = Resource.Success(TransactionConfirmation(chargeMode, emptyList()))
    }

    fun updateMerchantField(inputId: String, merchant: Merchant): Boolean {
        val fields = fieldsData.value
        // Every field with this id must be a MerchantField, or the method throws. It returns true
        // and notifies at the first field that changed. If nothing changed, it returns false
        // without notifying.
        fields?.filter { it.id == inputId }?.forEach { field ->
            if (field !is FormField.MerchantField) {
                throw RuntimeException("Wrong value to fields input")
            }
            if (field.merchant != merchant) {
                field.merchant = merchant
                CommonUtils.notifyObserver(fieldsData)
                return true
            }
        }
        return false
    }

    fun setFieldTransaction(inputId: String, transaction: Transaction): Boolean {
        val fields = fieldsData.value
        fields?.filter { it.id == inputId }?.forEach { field ->
            if (field !is FormField.TransactionField) {
                throw RuntimeException("Wrong value to fields input")
            }
            if (field.transaction != transaction) {
                field.transaction = transaction
                CommonUtils.notifyObserver(fieldsData)
                return true
            }
        }
        // Unlike updateMerchantField, this notifies even when no field changed.
        CommonUtils.notifyObserver(fieldsData)
        return false
    }

    fun setFieldBusiness(inputId: String, business: Business): Boolean {
        val fields = fieldsData.value
        fields?.filter { it.id == inputId }?.forEach { field ->
            if (field !is FormField.BusinessField) {
                throw RuntimeException("Wrong value to fields input")
            }
            if (field.business != business) {
                field.business = business
                CommonUtils.notifyObserver(fieldsData)
                return true
            }
        }
        // Notifies even when no field changed, the same as setFieldTransaction.
        CommonUtils.notifyObserver(fieldsData)
        return false
    }

    fun setFieldContact(inputId: String, contact: Contact): Boolean {
        val fields = fieldsData.value
        // Only the first field with this id is handled, because the return inside forEach leaves
        // the method.
        fields?.filter { it.id == inputId }?.forEach { field ->
            if (field !is FormField.ContactField) {
                throw RuntimeException("Wrong value to fields input")
            }
            val last = field.contact.msisdn
            val current = field.contact
            if (current != contact) {
                field.contact = contact
                CommonUtils.notifyObserver(fieldsData)
            }
            // Compares msisdns, not whole contacts. A new contact with the same msisdn is stored
            // and notified, but the method returns false.
            return last != contact.msisdn
        }
        return false
    }

    fun setFieldAmount(inputId: String, amount: BigDecimal): Boolean {
        var amountNotify = false
        var defaultAmountSet = false
        var individualAmountSet = false
        val fields = fieldsData.value
        // amountNotify is overwritten for each matching field, so it reflects the last one.
        fields?.filter { it.id == inputId }?.forEach { field ->
            when (field) {
                is FormField.AmountField -> amountNotify = updateAmountIfChanged(field::amount, amount)
                is FormField.DefaultAmountField -> {
                    amountNotify = updateAmountIfChanged(field::amount, amount)
                    defaultAmountSet = true
                }
                is FormField.IndividualAmountField -> {
                    amountNotify = updateAmountIfChanged(field::amount, amount)
                    individualAmountSet = true
                }
                else -> throw RuntimeException("Wrong value to fields input")
            }
        }

        // Setting the default amount copies it to every individual field. For example, 50 with
        // three individual fields sets each one to 50 and sets the balance field to 150.
        if (defaultAmountSet) {
            var total = BigDecimal.ZERO
            // the default amount is applied to every individual amount
            fieldsData.value?.filterIsInstance<FormField.IndividualAmountField>()?.forEach { field ->
                updateAmountIfChanged(field::amount, amount)
                total = total.add(amount)
            }
            fieldsData.value?.filterIsInstance<FormField.AmountAndBalanceField>()?.firstOrNull()?.amount = total
        }

        // Editing one individual amount recomputes the total from all individual fields, for
        // example 20 + 30 gives 50, and sets the default amount to zero.
        if (individualAmountSet) {
            var total = BigDecimal.ZERO
            fieldsData.value?.filterIsInstance<FormField.IndividualAmountField>()?.forEach { field ->
                total = total.add(field.amount)
            }
            fieldsData.value?.filterIsInstance<FormField.AmountAndBalanceField>()?.firstOrNull()?.amount = total
            fieldsData.value?.filterIsInstance<FormField.DefaultAmountField>()?.firstOrNull()?.amount = BigDecimal.ZERO
        }

        return amountNotify
    }

    fun updateAmountIfChanged(amountField: KMutableProperty0<BigDecimal>, amount: BigDecimal): Boolean {
        // BigDecimal != uses equals, which also compares scale, so 5.0 and 5.00 count as a change.
        if (amountField.get() != amount) {
            amountField.set(amount)
            CommonUtils.notifyObserver(fieldsData)
            return true
        }
        return false
    }

    open fun updateConfirmation(details: Resource<TransactionDetails>, confirmations: List<PaymentItem>) {
        val items = confirmations.filter { it !is PaymentItem.RecipientContactItem }
        val beneficiaries = confirmations.filterIsInstance<PaymentItem.RecipientContactItem>()

        // The checks run in order. No charges mode gives NONE, then a non-blank free amount gives
        // FREE_P2P, then missing or blank charges outside Loading give NOT_APPLY. Everything else
        // gives APPLY, including a Loading response with no charges.
        val upsellState = when {
            !hasCharges -> UpsellState.NONE
            details.data?.remainingFreeAmount?.isNotBlank() == true -> UpsellState.FREE_P2P
            details.data?.charges.isNullOrBlank() && details !is Resource.Loading -> UpsellState.NOT_APPLY
            else -> UpsellState.APPLY
        }
        // With overdraft enabled, a valid flag of true gives ACTIVE and false gives INACTIVE. A
        // missing overdraft gives NONE.
        val activationState = if (isOverdraftEnabled()) {
            when (details.data?.overdraft?.valid) {
                true -> ActivationState.ACTIVE
                false -> ActivationState.INACTIVE
                else -> ActivationState.NONE
            } } else ActivationState.NONE
        val confirm = TransactionConfirmation(
            transactionDetailsType = chargeMode,
            transactionConfirmationItems = items,
            transactionConfirmationRecipients = beneficiaries,
            chargesType = upsellState,
            remainingFreeAmount = details.data?.remainingFreeAmount,
            overdraftInformation = OverdraftConfirmation(
                details.data?.overdraft?.code?.let { CommonUtils.toBigDecimalOrNull(it) },
                details.data?.overdraft?.reference
            ),
            paymentId = details.data?.paymentId,
            overdraftState = activationState,
        )
        // Loading is kept so the confirmation can be shown while details are still pending.
        // Success and Failure both publish a Success.
        val result = when (details) {
            is Resource.Loading -> Resource.Loading(confirm)
            else -> Resource.Success(confirm)
        }
        detailsData.value = result
    }

    /**
     * Takes the floor of the quotient, so 10.0 with 3.0 gives BigDecimal("3.0"). A null
     * granularity gives zero. A zero granularity gives an infinite quotient, which the BigDecimal
     * constructor rejects with an exception.
     */
    fun Double.divideFloor(granularity: Double?): BigDecimal {
        return granularity?.let {
            BigDecimal((this / it).let { Math.floor(it) }.toString())
        } ?: BigDecimal.ZERO
    }

    /**
     * Replaces the network item and puts the withdraw fee once, after the first fee item
     * or in place of the first withdraw fee item.
     */
    fun withNetworkItems(network: String,
                         items: List<PaymentItem>,
                         withdrawFee: PaymentItem.WithdrawFeeAmount?): List<PaymentItem> {
        val result = ArrayList<PaymentItem>()
        var withdrawFeeAdded = false
        // For example, [Network, Fee, WithdrawFee] becomes [new Network, Fee, given fee], and the
        // old WithdrawFee item is dropped. When withdrawFee is null, every WithdrawFeeAmount item
        // is removed.
        for (item in items) {
            when (item) {
                is PaymentItem.NetworkItem -> result.add(PaymentItem.NetworkItem(Resource.Success(network)))
                is PaymentItem.FeeAmount -> {
                    result.add(item)
                    if (!withdrawFeeAdded && withdrawFee != null) {
                        result.add(withdrawFee)
                        withdrawFeeAdded = true
                    }
                }
                is PaymentItem.WithdrawFeeAmount -> {
                    if (!withdrawFeeAdded && withdrawFee != null) {
                        result.add(withdrawFee)
                        withdrawFeeAdded = true
                    }
                }
                else -> result.add(item)
            }
        }
        return result
    }

    fun putDetails(msisdn: String, details: TransactionDetails) {
        transactionDetails[msisdn] = details
    }

    fun updateTransactionDetails(details: TransactionDetails) {
        // Finds the entry whose stored request id matches. If none matches, nothing is stored.
        // HashMap order is undefined, so if several entries share the id, which one is replaced is
        // not fixed.
        val request = transactionDetails.filterValues { info -> details.requestId == info.requestId }
        request.keys.firstOrNull()?.let {
            transactionDetails[it] = details
        }
    }

    /**
     * Stores the outcome of a request on the response with the same request id,
     * or on the first response when none matches.
     */
    open fun updateTransactionResponse(
        requestId: String,
        status: String?,
        response: TransactionResponse?
    ) {
        // HashMap order is undefined, so the fallback "first" response can be any stored entry. An
        // empty map leaves nothing to update.
        val request = transactionResponses.filterValues { requestId == it.requestId }
        val result = request.keys.firstOrNull() ?: transactionResponses.keys.firstOrNull()
        result?.let { transactionResponses[it] }?.apply {
            // This reads the status of the previously stored response, before it is replaced
            // below.
            val reverse = resolveReversal(result, this.response?.transactionPayload?.transactionStatus ?: "")
            date = Date()
            if (response == null || response.transactionPayload == null) {
                this.response = TransactionResponse.EmptyTransactionResponse().apply {
                    this.requestId = requestId //set the request id on failure
                }
                // The failure path keeps the earlier reverseState and stores the given status, or
                // "-3" when the status is null.
                this.errorCode = status ?: "-3"
            } else {
                this.response = response
                this.errorCode = status
                reverseState = reverse
            }
        }
    }

    open fun buildTransactionRequest(destination: String, amount: String?): LegacyNetworkRequest? {
        // A blank destination builds no request, so buildRequests then returns an empty list.
        if (destination.isBlank()) {
            return null
        }
        val details = ContentValues().apply {
            // Each call creates a new request id, so building again gives an id that no earlier
            // stored details match.
            put("requestId", AppUtils.randomUuid())
            put("amount", amount)
            put("currency", currency)
            put("destinationType", destinationType)
            put("destination", destination)
            put("commandId", commandId)
            put("operationType", operationType.code)
            put("overdraftEnabled", isOverdraftEnabled())
            // Runs last, so a subclass can add keys or replace any key put above, because
            // ContentValues keeps one value per key.
            addExtraParams(this)
        }
        val request = LegacyNetworkRequest(action = CommonUtils.buildInvokeSdkActionDefault(Request.RequestMethod.TRANSACTION_DETAILS), details)
        return request
    }

    open fun buildRequests(): ArrayList<LegacyNetworkRequest> {
        val params1 = buildTransactionRequest(destinationAddress, debitAmount)
        val requests = arrayListOf<LegacyNetworkRequest>()
        if (params1 != null) {
            val msisdn = params1.transactionValues.getAsString("destination")
            val requestId = params1.transactionValues.getAsString("requestId")
            // The new request id is copied onto the details for that destination, creating default
            // details if there were none, so updateTransactionDetails can later match responses to
            // this destination.
            msisdn?.let {
                getDetails(msisdn).run {
                    putDetails(params1.transactionValues.getAsString("destination"), copy(requestId = requestId))
                }
            }
            requests.add(params1)
        }
        return requests
    }

    /**
     * Always uses a point as decimal separator and keeps every fraction digit. Grouping is
     * off, so 1234.5 stays "1234.5".
     */
    fun formatAmount(amount: BigDecimal?): String {
        // A new formatter is built on each call, so no formatter state is shared between calls.
        val formatter = DecimalFormat()
        formatter.decimalFormatSymbols = java.text.DecimalFormatSymbols(java.util.Locale.ROOT)
        formatter.maximumFractionDigits = Int.MAX_VALUE
        formatter.isGroupingUsed = false
        // A missing amount gives an empty string.
        return amount?.let { formatter.format(it) }.orEmpty()
    }

    fun BigDecimal.addOptionalAmount(optional: BigDecimal?): BigDecimal {

        // With a null value the receiver is returned unchanged. Otherwise 10 plus 2.5 gives 12.5.
        if (optional == null) {
            return this
        }
        return this.add(optional)
    }

    fun setFieldReference(inputId: String, reference: String) {
        val fields = fieldsData.value
        // Throws if a field with this id is not a ReferenceField. It always notifies and reports
        // no change flag.
        fields?.filter { it.id == inputId }?.forEach { field ->
            if (field !is FormField.ReferenceField) {
                throw RuntimeException("Wrong value to fields input")
            }
            field.referenceNumber = reference
        }
        CommonUtils.notifyObserver(fieldsData)
    }

    val firstDetails: TransactionDetails
        get() = transactionDetails.values.firstOrNull() ?: TransactionDetails()

    fun isFormValid(): Boolean {
        // With no field list the form counts as valid. An empty list is also valid, because all is
        // true for no elements.
        val fields = fieldsData.value ?: return true
        return fields.all { field ->
            when (field) {
                is FormField.ContactField -> if (field.isRequired) {
                    // With a regex, the msisdn must match it. Without one, any non-blank msisdn
                    // passes.
                    if (field.regex.isNotEmpty()) {
                        MsisdnUtils.matchesRegex(field.contact.msisdn, field.regex)
                    } else {
                        field.contact.msisdn.isNotBlank()
                    }
                } else true

                is FormField.BusinessField -> if (field.isRequired) {
                    field.business.businessId.isNotBlank()
                } else true

                is FormField.MerchantField -> if (field.isRequired) {
                    field.merchant.tillNumber.isNotBlank()
                } else true

                is FormField.AmountField -> if (field.isRequired) {
                    // The amount must be above zero and not above the maximum when one is set. For
                    // example, 100 against a maximum of 50 fails, and 0 always fails.
                    field.amount > BigDecimal.ZERO && (field.maxAllowedAmount == null || field.maxAllowedAmount!! >= field.amount)
                } else true

                is FormField.DefaultAmountField -> if (field.isRequired) {
                    field.amount > BigDecimal.ZERO && (field.maxAllowedAmount == null || field.maxAllowedAmount!! >= field.amount)
                } else true

                is FormField.IndividualAmountField -> if (field.isRequired) {
                    field.amount > BigDecimal.ZERO && (field.maxAllowedAmount == null || field.maxAllowedAmount!! >= field.amount)
                } else true

                is FormField.AmountAndBalanceField -> true

                is FormField.ReferenceField -> if (field.isRequired) {
                    field.referenceNumber.isNotBlank()
                } else true

                is FormField.AgentField -> if (field.isRequired) {
                    // The agent id must be non-blank and at least minCharLength characters long.
                    field.agent.agentId.isNotBlank() && field.agent.agentId.length >= field.minCharLength
                } else true

                is FormField.BankField -> if (field.isRequired) {
                    field.bank.bankId.isNotBlank()
                } else true

                is FormField.AccountNumberField -> if (field.isRequired) {
                    field.accountNumber.isNotBlank()
                } else true

                is FormField.ReasonField -> if (field.isRequired) {
                    field.reason.reasonName.isNotBlank()
                } else true

                is FormField.ControlNumberField -> if (field.isRequired) {
                    field.controlNumber.isNotBlank()
                } else true

                is FormField.MeterNumberField -> if (field.isRequired) {
                    field.meterNumber.isNotBlank()
                } else true

                is FormField.SubscriptionField -> if (field.isRequired) {
                    field.subscription.subscriptionId.isNotBlank()
                } else true

                is FormField.NetworkField -> if (confirmed && field.isRequired) {
                    field.network.networkName.isNotBlank()
                } else true

                is FormField.TransactionField -> if (field.isRequired) {
                    field.transaction.transactionId.isNotBlank()
                } else true
                
                is FormField.DescriptionField -> if (field.isRequired) {
                    field.description.isNotBlank()
                } else true

                else -> true // Other field types
            }
        }
    }
}
