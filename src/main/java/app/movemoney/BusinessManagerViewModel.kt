/*
 * Runs the airtime top-up form: reload builds the contact, amount and optional network fields, and
 * submitDetails turns their values into PaymentItems for updateConfirmation. The transactionItems
 * getter later reads those confirmation items back and builds the single request to send. State is
 * shared through fieldsData, the mutable transferOption addressee and receiverNetwork, which
 * submitDetails or resolveNetwork write and the transactionItems getter reads. reload must run
 * before destinationAddress, resolveNetwork or submitDetails have fields to work on.
 * buildTransactionRequest asks for transaction details only when the destination is not the user's
 * own number.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.Network2
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.buildInvokeSdkActionDefault
import app.config.notifyObserver
import app.config.orDefaultIfBlankDefault
import app.config.network.Request.RequestMethod
import app.config.singletonListOf
import app.config2.Settings2
import app.config3.BuildFlavors
import app.msisdn3.MsisdnUtils
import app.payment.config.Features
import app.payment.core.Telco
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

/**
 * msisdn is the number that isSelfNumber compares against, and it prefills the contact field
 * unless isSelfTopUp is true.
 */
class BusinessManagerViewModel(
    private val configSettings: ConfigSettings,
    private val msisdn: String,
    private val isSelfTopUp: Boolean,
    private val networkStorage: Settings2
) : TransactionFormViewModel(TransactionType.TOP_UP) {

    /**
     * The same instance is cast and mutated by submitDetails, so its fields hold the last
     * submitted contact.
     */
    override val transferOption: Addressee = Addressee.ContactAddressee()

    override val chargeMode: TransactionDetailsType = TransactionDetailsType.CNS_ONS

    override val destinationType = "MSISDN"

    override val currencyCode: String = ServiceType.BuyAirtime.name

    override val commandId = Features.transactionCodes.personChargesTierName

    override val operationType = OperationCode.BUY_AIRTIME

    override val reference: String = ScreenName.AirtimeSingleTopUp.name

    override fun isCancellable(): Boolean =
        Features.isAirtimeEnabled

    override fun isRetryable(): Boolean =
        Features.isWithdrawEnabled

    /**
     * This is a getter, not a stored value, so every read builds new ContentValues with a fresh
     * random requestId.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {
        val requestId = AppUtils.randomUuid()

        val transactionValues = ContentValues().apply {
            put("requestId", requestId)
            put("operationType", operationType.code)

            // If details or its data is null, only requestId, operationType and any remark are
            // put. A later item of the same kind overwrites the earlier keys.
            details.value?.data?.transactionConfirmationItems?.let {
                it.forEach {
                    when (it) {
                        is PaymentItem.TotalAmount -> {
                            put("amount", formatAmount(it.amount))
                            put("currency", it.currency)
                        }

                        is PaymentItem.ContactItem -> {
                            put("receiver", it.msisdn)
                            put("receiverIdentifierType", Features.productCodes.statusCode)
                            put("receiverIdentifier", Features.productCodes.serviceCode)
                            put(
                                "transactionParams",
                                "{RechargedMSISDN: ${MsisdnUtils.normalize(it.msisdn)}}"
                            )
                            // A self number gets the alternative airtime command name. Every other
                            // number gets the plain one.
                            if (isSelfNumber(it.msisdn)) {
                                put("commandId", Features.transactionCodes.airtimeAltName)
                            } else {
                                put("commandId", Features.transactionCodes.airtimeName)
                            }
                        }

                        is PaymentItem.NetworkItem -> {
                            // Uses the network stored by submitDetails or resolveNetwork. A blank
                            // name leaves the key out.
                            Telco.nameOf(receiverNetwork).takeIf { it.isNotBlank() }?.let { network ->
                                put("receiverNetwork", network)
                            }
                        }
                        else -> Unit
                    }
                }
            }

            // The remark key is added only when subtitle is non-null.
            Features.productCodes.subtitle?.let { put("remark", it) }
        }

        // The result is always a one-element list.
        return singletonListOf(LegacyNetworkRequest(transactionValues = transactionValues))
    }

    /**
     * This returns the first ContactField's msisdn. It throws when fieldsData is null or has no
     * contact field, for example before reload.
     */
    override val destinationAddress: String
        get() {
            fieldsData.value?.forEach {
                if (it is FormField.ContactField) {
                    return it.contact.msisdn
                }
            }

            throw RuntimeException("Not found contact field")
        }
    /**
     * Empty until submitDetails or resolveNetwork sets it. getTransactionItems reads it.
     */
    var receiverNetwork = ""

    override fun reload() {
        // Fields are ordered contact, amount, then network, and filterNotNull drops the null slot
        // when send money is off. The regex accepts, for example, 0712345678 or +255612345678: an
        // optional prefix, then 6 or 7, then eight digits.
        fieldsData.value = arrayOf(
            FormField.ContactField(
                id = "airtime_contact",
                maxCharLength = configSettings.maxContactLength,
                contact = Contact(
                    msisdn = if (isSelfTopUp) "" else msisdn,
                    name = ""
                ),
                regex = "(((\\+|00)?(255))|0)?(6|7)\\d{8}"
            ),
            FormField.AmountField(
                id = "airtime_amount",
                maxCharLength = configSettings.maxAmountLength,
                defaultValues = Features.amountLimits.getAirtimeAmounts(currency),
                currency = currency
            ),
            if (Features.isSendMoneyEnabled) {
                FormField.NetworkField(
                    id = "movemoney_network",
                    defaultValues = getAllowedNetworks(networkStorage)
                )
            } else {
                null
            }
        ).filterNotNull()
    }

    /**
     * This returns true only when no allowed network has a name equal to value.
     */
    override fun isValueValid(value: String): Boolean {
        return getAllowedNetworks(networkStorage).find { it.name == value } == null
    }

    fun isSelfNumber(number: String): Boolean {
        return MsisdnUtils.isSameNumber(number, msisdn)
    }

    override fun submitDetails(details: Resource<TransactionDetails>) {
        // This is a var because the NetworkField branch replaces the whole list with
        // withNetworkItems' result.
        var transactionItems = mutableListOf<PaymentItem>()

        fieldsData.value?.forEach {
            when (it) {
                is FormField.ContactField -> {
                    (transferOption as Addressee.ContactAddressee).also { contactAddresee ->
                        contactAddresee.contactName = details.data?.destinationName ?: ""
                        contactAddresee.msisdn = it.contact.msisdn
                        contactAddresee.registrationStatus =
                            Addressee.RegistrationStatus.statusOf(
                                details.data?.destinationName
                            )
                    }.run {
                        transactionItems.add(
                            PaymentItem.ContactItem(
                                name = contactName,
                                msisdn = msisdn,
                                registrationStatus = registrationStatus
                            )
                        )

                        // Both flags must be on before the network is set from the details and a
                        // NetworkItem is added.
                        if (Features.isBillPayEnabled && Features.isSendMoneyEnabled) {
                            receiverNetwork = Telco.descriptionOf(details.data?.network.orDefaultIfBlankDefault())
                            // resolveNetwork runs after the line above and overwrites
                            // receiverNetwork for self numbers.
                            transactionItems.add(PaymentItem.NetworkItem(resolveNetwork(details)))
                        }
                    }
                }

                is FormField.AmountField -> {
                    transactionItems.add(PaymentItem.TotalAmount(it.amount, currency))
                }

                is FormField.NetworkField -> {
                    // An inactive network field adds nothing and leaves receiverNetwork as it was.
                    if (it.active) {
                        receiverNetwork = it.network.networkName
                        transactionItems = withNetworkItems(receiverNetwork, transactionItems, null).toMutableList()
                    }
                }

                else -> {
                    // Any other field type aborts before updateConfirmation runs. reload only
                    // creates the three handled types.
                    throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }

        // Items reach updateConfirmation in field order.
        updateConfirmation(details, transactionItems)
    }

    override val isSimpleModel: Boolean get() = Features.isBillPayEnabled || Features.isWithdrawEnabled

    /**
     * This is true only on the Mz flavor, when the first contact's msisdn does not wholly match
     * ALT_MSISDN_REGEX. With no fields or no contact field, it returns false.
     */
    override fun isSyncEnabled(): Boolean {
        fieldsData.value?.let { fields ->
            fields.filterIsInstance<FormField.ContactField>().firstOrNull()?.let { field ->
                if (BuildFlavors.isMzFlavor()) {
                    return !field.contact.msisdn
                        .matches(MsisdnUtils.ALT_MSISDN_REGEX)
                } else {
                    return false
                }
            }
        }

        return false
    }

    /**
     * The form is read-only when the first contact field holds the user's own number. Without a
     * contact field, it returns false.
     */
    override fun isReadOnly(): Boolean {
        fieldsData.value?.forEach {
            if (it is FormField.ContactField) {
                return isSelfNumber(it.contact.msisdn)
            }
        }

        return false
    }

    /**
     * For a self destination, Vodacom's description is stored in receiverNetwork and returned as
     * Success without calling super. destinationAddress throws if there is no contact field.
     */
    override fun resolveNetwork(details: Resource<TransactionDetails>) =
        if (isSelfNumber(destinationAddress)) {
            Telco.VODACOM.description.let {
                receiverNetwork = it
                Resource.Success(it)
            }
        } else {
            super.resolveNetwork(details)
        }

    override fun buildTransactionRequest(
        destination: String,
        network: String?
    ): LegacyNetworkRequest? {
        val isSelf = isSelfNumber(destination)
        val commandId = if (isSelf) {
            Features.transactionCodes.personChargesRateName
        } else {
            Features.transactionCodes.personChargesTierName
        }

        // A self destination returns null, so no details request is built for it.
        if (isSelf) {
            return null
        }

        // debitAmount comes from the base model. Each call gets a fresh random requestId.
        val requestValues = ContentValues().apply {
            put("requestId", AppUtils.randomUuid())
            put("amount", debitAmount)
            put("destinationType", destinationType)
            put("destination", destination)
            put("commandId", commandId)
            put("operationType", operationType.code)
        }

        // The request pairs a TRANSACTION_DETAILS SDK action with these values.
        val action = buildInvokeSdkActionDefault(RequestMethod.TRANSACTION_DETAILS)

        return LegacyNetworkRequest(action, requestValues)
    }

    /**
     * The fields are changed in place, not replaced. notifyObserver then runs once, after all of
     * them have been reset.
     */
    override fun clearFields() {
        fieldsData.value?.forEach {
            when (it) {
                is FormField.ContactField -> {
                    // The contact goes back to contactMsisdn, which is blank for a self top-up.
                    it.contact = Contact(msisdn = contactMsisdn)
                }

                is FormField.AmountField -> {
                    it.amount = BigDecimal.ZERO
                    // The default amount chips turn back on only when the field has defaultValues.
                    it.defaultValuesActive = it.defaultValues != null
                }

                is FormField.NetworkField -> {
                    it.active = false
                    it.network = Network2()
                }
            }
        }

        fieldsData.notifyObserver()

        // Details and state are reset only after the cleared fields have been published.
        resetDetails()
        resetState()
    }

    /**
     * This is initialised at construction even though it is declared last. reload repeats the same
     * expression inline.
     */
    private val contactMsisdn = if (isSelfTopUp) "" else msisdn
}
