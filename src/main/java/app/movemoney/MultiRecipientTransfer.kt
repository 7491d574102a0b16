/*
 * Drives a form that pays an amount to each of several phone-number recipients, turning its fields
 * into fee lookups, a confirmation summary and, finally, payment requests. buildRequests sends one
 * lookup per well-formed number and records a TransactionDetails entry per recipient, keyed by
 * number. As those entries fill in, submitDetails and updateConfirmation build one item per
 * recipient plus partial, fee, government-fee and total lines. validateReceiver is the one check
 * used by the summing, fee, request and display steps, so a recipient it rejects is left out of
 * the partial amount and of transactionItems.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.bundle.model.UpsellState
import app.bundle.model.ValidationError
import app.codes.OperationCode
import app.config2.Settings2
import app.util2.AppUtils.randomUuid
import app.msisdn3.MsisdnUtils
import app.config.network.Request
import api.model.response.TransactionResponse
import app.bundle.model.RequestResponse
import api.model.statement.ResultCode
import app.payment.config.Features
import app.payment.core.Telco
import app.payment.modules.TransactionType
import app.config.buildInvokeSdkActionDefault
import app.config.injectLogger
import app.config.notifyObserver
import app.config.toBigDecimalOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal

class MultiRecipientTransfer(
    isBeta: Boolean = false,
    val configSettings: ConfigSettings,
    private val networkConfig: Settings2? = null
) : TransactionFormViewModel(TransactionType.PAY_PERSON) {

    /**
     * One addressee object is reused for every recipient: submitDetails overwrites its fields per
     * recipient and copies them into that recipient's item, so it only holds the last recipient
     * processed.
     */
    override val transferOption: Addressee = Addressee.ContactAddressee()
    override val chargeMode = TransactionDetailsType.BOTH

    override val destinationType = "MSISDN"
    override val operationType = OperationCode.PAY_PERSON
    override val currencyCode = ServiceType.SendMoneyToMany.name
    override val reference = ScreenName.SendMoneyToMany.name

    /**
     * The beta flag chooses the fee-named variant of the person transaction code.
     */
    override val commandId = if (isBeta) Features.transactionCodes.personChargesFeeName else Features.transactionCodes.personChargesName
    private val stateHolder = injectLogger()

    /**
     * Starts the form with just the summary field and the default amount field, both at zero.
     * Per-recipient IndividualAmountField entries are added to this list elsewhere.
     */
    override fun reload() {
        val initialAmount = BigDecimal(0)
        fieldsData.setValue(arrayListOf<FormField>(
            FormField.AmountAndBalanceField("movemoney_amount_and_balance", amount = initialAmount, balance = remainingBalance),
            FormField.DefaultAmountField("movemoney_default_amount", maxCharLength = configSettings.maxContactLength, amount = initialAmount)
        ))
    }

    /**
     * Builds every confirmation item in one pass over the fields. Each recipient field adds one
     * contact item, and the AmountAndBalanceField adds the summary lines, computed from all
     * recipient fields and from transactionDetails.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()

        fields.value!!.forEach { field ->
            when (field) {
                is FormField.IndividualAmountField -> {
                    val receiverDetails = getDetails(field.contact.msisdn)
                    val contactAddressee = transferOption as Addressee.ContactAddressee
                    contactAddressee.contactName = receiverDetails.destinationName ?: ""
                    contactAddressee.msisdn = field.contact.msisdn
                    contactAddressee.registrationStatus = Addressee.RegistrationStatus.statusOf(receiverDetails.destinationName)

                    // The error is stored on the item rather than dropping the recipient, so
                    // invalid recipients still appear in the confirmation with their error state.
                    val errorCode = validateReceiver(contactAddressee.msisdn, receiverDetails)

                    confirmationItems += PaymentItem.RecipientContactItem(
                        name = contactAddressee.contactName,
                        msisdn = contactAddressee.msisdn,
                        registrationStatus = contactAddressee.registrationStatus,
                        amount = field.amount,
                        // Receiver fee plus government fee, whichever of them is known
                        fee = receiverDetails.charges?.toBigDecimalOrNull().let { fee ->
                            if (fee != null) receiverDetails.governmentCharge?.toBigDecimalOrNull()?.let { it + fee } ?: fee
                            else receiverDetails.governmentCharge?.toBigDecimalOrNull()
                        },
                        currency = currency,
                        network = receiverDetails.network,
                        errorState = errorCode,
                        transactionResponse = transactionResponses[contactAddressee.msisdn],
                        isLoading = receiverDetails.isLoading
                    )
                }

                is FormField.AmountAndBalanceField -> {
                    // Sums only the app charges; the government charges are summed separately
                    // below from the same details map.
                    var totalFees = calculateFees()
                    val govFees: Resource<BigDecimal> = run {
                        // Same rules as calculateFees, applied to governmentCharge: any pending
                        // lookup gives Loading, and a valid receiver with a null or empty charge
                        // makes the whole sum a Failure.
                        if (transactionDetails.values.any { it.isLoading }) return@run Resource.Loading()
                        var fees = BigDecimal.ZERO
                        transactionDetails.forEach { receiver ->
                            if (validateReceiver(receiver.key, receiver.value) == ValidationError.NONE) {
                                if (receiver.value.governmentCharge.isNullOrEmpty()) return@run Resource.Failure()
                            }
                            receiver.value.governmentCharge?.toBigDecimalOrNull()?.let { fees += it }
                        }
                        Resource.Success(fees)
                    }

                    // Sums the amounts of valid recipients only; with amounts 1000, 2000 and 500
                    // where the 500 recipient has a bad number, the partial amount is 3000.
                    var partialAmount = BigDecimal.ZERO
                    fields.value?.forEach { field ->
                        when (field) {
                            is FormField.IndividualAmountField -> {
                                val receiverDetails = getDetails(field.contact.msisdn)
                                if (validateReceiver(
                                        field.contact.msisdn,
                                        receiverDetails
                                    ) == ValidationError.NONE
                                ) partialAmount += field.amount
                            }

                            else -> Unit
                        }
                    }

                    confirmationItems += PaymentItem.ManyRecipientContactItem()
                    confirmationItems += PaymentItem.PartialAmount(partialAmount, currency, totalFees is Resource.Loading)
                    confirmationItems += PaymentItem.FeeAmount(totalFees.data, currency, totalFees is Resource.Loading)

                    // The government fee line is only shown when hasPositiveAmount holds for
                    // details; the total below still includes a known government fee either way.
                    if (hasPositiveAmount(details))
                        confirmationItems += PaymentItem.FeeAmount(govFees.data, currency, govFees is Resource.Loading, PaymentItem.FeeAmount.FeeType.GovernmentFee)

                    val appFees = totalFees.data
                    val govFeeAmount = govFees.data
                    // The government fee is added only when its sum succeeded; on Loading or
                    // Failure its data is not added here.
                    val totalFinal = partialAmount.addOptionalAmount(appFees).let {
                        if (govFeeAmount != null) it + govFeeAmount else it
                    }
                    confirmationItems += PaymentItem.TotalAmount(totalFinal, currency, totalFees is Resource.Loading)
                }
            }
        }

        updateConfirmation(details, confirmationItems)
    }

    /**
     * The cast relies on reload having stored an ArrayList. The list and the amounts are changed
     * in place, so observers are told explicitly before the details and state are reset.
     */
    override fun clearFields() {
        (fieldsData.value as ArrayList<FormField>).removeAll { it is FormField.IndividualAmountField }
        fieldsData.value?.filterIsInstance<FormField.AmountAndBalanceField>()?.firstOrNull()?.amount = BigDecimal.ZERO
        fieldsData.value?.filterIsInstance<FormField.DefaultAmountField>()?.firstOrNull()?.amount = BigDecimal.ZERO

        fieldsData.notifyObserver()
        resetDetails()
        resetState()
    }

    override fun buildRequests(): ArrayList<LegacyNetworkRequest> {
        val requests = arrayListOf<LegacyNetworkRequest>()
        // Clearing first stops results from an earlier round of recipients from leaking into this
        // one.
        transactionDetails.clear()

        fields.value!!.forEach { field ->
            when (field) {
                is FormField.IndividualAmountField -> {
                    val address = field.contact.msisdn
                    // Accepts an optional 255 country code (with + or 00) or a leading 0, then 6
                    // or 7 and eight more digits. validateReceiver repeats the same pattern.
                    if (MsisdnUtils.matchesRegex(address, "(((\\+|00)?(255))|0)?(6|7)\\d{8}")) {
                        val amount = field.amount.toPlainString()
                        buildTransactionRequest(address, amount)?.let { request ->
                            request.transactionValues.put("multiple_requests", true)
                            // The requestId stored here links later lookup results back to this
                            // number.
                            putDetails(address, TransactionDetails(requestId = request.transactionValues.getAsString("requestId"), amount = amount))
                            requests.add(request)
                        }
                    } else
                        putDetails(address, TransactionDetails(isLoading = false))
                }
                else -> Unit
            }
        }

        return requests
    }

    /**
     * Builds the real payment requests, one per recipient that passes validateReceiver. Each read
     * of this property creates new random request IDs.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {
        val requests = ArrayList<LegacyNetworkRequest>()
        val validFields = fields.value!!.filter { field ->
            field is FormField.IndividualAmountField &&
                validateReceiver(field.contact.msisdn, getDetails(field.contact.msisdn)) == ValidationError.NONE
        }

        for (field in validFields) {
            field as FormField.IndividualAmountField
            val contentValues = ContentValues()
            contentValues.put("requestId", randomUuid())
            contentValues.put("operationType", operationType.code)
            contentValues.put("amount", formatAmount(field.amount))
            // Currency is only sent when the till feature is on, and the receiver network only
            // when send money is on and the lookup reported a network.
            if (Features.productCodes.isTillEnabled) contentValues.put("currency", currency)
            contentValues.put("receiver", field.contact.msisdn)

            if (Features.isSendMoneyEnabled) getDetails(field.contact.msisdn).network?.let { carrier ->
                contentValues.put("receiverNetwork", carrier)
            }

            val request = LegacyNetworkRequest(buildInvokeSdkActionDefault(Request.RequestMethod.PAY_PERSON), contentValues)
            request.transactionValues.put("multiple_requests", true)
            requests.add(request)
        }
        return requests
    }

    /**
     * Returns Loading while any lookup is pending. Otherwise it returns Failure if a valid
     * receiver has a null or empty charge, or else Success with the sum of every charge that
     * parses. An empty map gives Success(0), and a non-empty charge that fails to parse adds
     * nothing.
     */
    fun calculateFees(): Resource<BigDecimal> {
        if (transactionDetails.values.any { it.isLoading }) return Resource.Loading()
        else {
            var fees = BigDecimal.ZERO
            transactionDetails.forEach { receiver ->
                if (validateReceiver(receiver.key, receiver.value) == ValidationError.NONE)
                    if (receiver.value.charges.isNullOrEmpty()) return Resource.Failure()

                receiver.value.charges?.toBigDecimalOrNull()?.let { fees += it }
            }
            return Resource.Success(fees)
        }
    }

    /**
     * Upsell is NONE without charges and NOT_APPLY only on Failure, so a still-loading fee counts
     * as APPLY. The confirmation is wrapped in Loading until the fees settle, so it can be shown
     * before they do.
     */
    override fun updateConfirmation(details: Resource<TransactionDetails>, confirmationItems: List<PaymentItem>) {
        val fees = calculateFees()
        val upsellState =
            if (!hasCharges) UpsellState.NONE
            else if (fees is Resource.Failure) UpsellState.NOT_APPLY
            else UpsellState.APPLY

        detailsData.setValue(TransactionConfirmation(
            chargeMode,
            confirmationItems.filterNot { it is PaymentItem.RecipientContactItem },
            confirmationItems.mapNotNull { it as? PaymentItem.RecipientContactItem },
            upsellState
        ).let {
            if (fees is Resource.Loading) Resource.Loading(it)
            else Resource.Success(it)
        })
    }

    /**
     * After the base class records the response, this finds the number whose stored response
     * carries the same requestId. It then attaches that response to the matching recipient item in
     * the confirmation already shown.
     */
    override fun updateTransactionResponse(requestId: String, addressee: String?, response: TransactionResponse?) {
        super.updateTransactionResponse(requestId, addressee, response)

        val foundRequest = transactionResponses
            .filter { requestId == it.value.requestId }
            .keys.firstOrNull()

        if (foundRequest != null)
            transactionResponses[foundRequest].let { foundResponse ->
                detailsData.value?.data?.transactionConfirmationRecipients?.mapNotNull {
                    it as? PaymentItem.RecipientContactItem
                }?.firstOrNull {
                    it.msisdn == foundRequest
                }?.transactionResponse = foundResponse
            }
    }

    override fun hasMultipleTransactions() = true

    /**
     * A number that fails the pattern is always INVALID_NUMBER. The other checks run only when
     * their feature flags are on. The network check is skipped while the lookup is loading, so
     * pending recipients count as valid until their network is known.
     */
    fun validateReceiver(msisdn: String, details: TransactionDetails): ValidationError {
        when {
            (MsisdnUtils.matchesRegex(msisdn, "(((\\+|00)?(255))|0)?(6|7)\\d{8}")) -> {
                if (Features.isWithdrawEnabled && details.status == ResultCode.MSISDN_VALIDATION_ERROR) return ValidationError.INVALID_NUMBER
                if (Features.isAirtimeEnabled && !details.isLoading) {
                    if (!getAllowedNetworks(networkConfig).any { allowedNetwork ->
                            allowedNetwork.name == details.network
                        }) return ValidationError.INVALID_NETWORK
                }

                return ValidationError.NONE
            }
            else -> return ValidationError.INVALID_NUMBER
        }
    }

    /**
     * Counts each recipient's error in transactionDetails. For example, with four recipients where
     * one number and one network are invalid, the result is CAN_PROCEED_WITH_ERRORS; if two of
     * each are invalid, it is INVALID_RECIPIENTS.
     */
    override val displayMode: ValidationError get() {
        var invalidMSISDNCount = 0
        var invalidNetworkCount = 0

        transactionDetails.forEach { receiver ->
            when (validateReceiver(receiver.key, receiver.value)) {
                ValidationError.INVALID_NUMBER -> invalidMSISDNCount++
                ValidationError.INVALID_NETWORK -> invalidNetworkCount++
                else -> Unit
            }
        }
        return when {
            // When transactionDetails is empty, this first branch matches because 0 equals 0, so
            // the result is INVALID_NUMBERS.
            invalidMSISDNCount == transactionDetails.size -> ValidationError.INVALID_NUMBERS
            invalidNetworkCount == transactionDetails.size -> ValidationError.INVALID_NETWORKS
            invalidMSISDNCount + invalidNetworkCount == transactionDetails.size -> ValidationError.INVALID_RECIPIENTS
            invalidMSISDNCount > 0 || invalidNetworkCount > 0 -> ValidationError.CAN_PROCEED_WITH_ERRORS
            else -> ValidationError.NONE
        }
    }
}
