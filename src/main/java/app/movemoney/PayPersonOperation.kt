/*
 * Abstract pay-person form view model. addRequiredFields builds the form's contact, amount and,
 * when send money is enabled, network fields. submitDetails combines those fields with the
 * server's TransactionDetails into the confirmation PaymentItems. clearFields puts the form back
 * to empty. Subclasses build their requests from the confirmation items that updateConfirmation
 * stores. selectedNetwork is shared mutable state: submitDetails and addExtraParams write it,
 * while isProcessing and subclasses read it. payFee is read during submitDetails and then set back
 * to false, so callers must set it before each submit.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.Contact
import app.bundle.model.FormField
import app.bundle.model.Network2
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.injectLogger
import app.config.notifyObserver
import app.config.orDefaultIfBlankDefault
import app.config.toBigDecimalOrNull
import app.config2.Settings2
import app.payment.config.Features
import app.payment.core.OperatorGroups
import app.payment.core.Telco
import app.payment.modules.TransactionType
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

abstract class PayPersonOperation(
    isDirect: Boolean = false,
    val configSettings: ConfigSettings,
    private val network: Settings2? = null,
) : TransactionFormViewModel(
    TransactionType.PAY_PERSON
) {

    val logger by injectLogger()

    // Whether the withdrawal fee is included in the total amount
    var payFee = false

    /**
     * When set, PayPersonRequest sends this as requestMoneyId. clearFields sets it back to null.
     */
    var requestMoneyId: String? = null

    override fun isValueValid(value: String): Boolean {
        return getAllowedNetworks(network).none { it.name == value }
    }

    /**
     * Replaces the whole field list with an empty Contact and a zero amount.
     */
    override fun reload() {
        addRequiredFields(Contact(), BigDecimal.ZERO)
    }

    private val operationMode = TransactionDetailsType.BOTH
    /**
     * Always TransactionDetailsType.BOTH, because operationMode is a fixed private value.
     */
    override val chargeMode get() = operationMode

    override fun isCancellable() = Features.isAirtimeEnabled
    override fun isRetryable() = Features.isWithdrawEnabled
    final override fun isOverdraftEnabled() = Features.isTopUpEnabled
    override val isSimpleModel: Boolean
        get() = Features.isWithdrawEnabled || isOverdraftEnabled()

    override val transferOption: Addressee = Addressee.ContactAddressee()
    /**
     * Reads the first ContactField in fieldsData. It throws RuntimeException when fieldsData is
     * null or has no contact field, so read it only after addRequiredFields.
     */
    override val destinationAddress: String
        get() = fieldsData.value
            ?.firstOrNull { it is FormField.ContactField }
            ?.let { (it as FormField.ContactField).contact.msisdn }
            ?: throw RuntimeException("Not found contact field")

    override val destinationType = "MSISDN"
    /**
     * Evaluated once, at construction. isDirect is checked first, so PayPersonDirect always gets
     * sendMoneyName even when isOverdraftEnabled() is true.
     */
    override val commandId = when {
        isDirect -> Features.transactionCodes.sendMoneyName
        isOverdraftEnabled() -> Features.transactionCodes.personValidationName
        else -> Features.transactionCodes.personChargesName
    }
    override val currencyCode: String = ServiceType.PayPerson.name
    override val reference: String = ScreenName.PayPerson.name
    override val operationType: OperationCode = OperationCode.PAY_PERSON
    /**
     * Fixed at construction. It controls both the withdraw fee line and whether that fee joins the
     * total.
     */
    val hasBalance: Boolean = Features.isInternationalEnabled

    var selectedNetwork = ""

    /**
     * This compares against group descriptions. submitDetails sets selectedNetwork through
     * Telco.descriptionOf, while the network field branch and addExtraParams store the raw
     * networkName.
     */
    override fun isProcessing(): Boolean =
        OperatorGroups.vodacomOnly.any { it.description == selectedNetwork }

    /**
     * Walks fields.value in list order and throws if it is null. Order matters here. The contact
     * branch sets selectedNetwork before the amount branch checks eligibility. The network branch
     * then replaces the list built so far through withNetworkItems.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        // Declared var because the network branch swaps in a new list.
        var confirmationItems = mutableListOf<PaymentItem>()

        fields.value!!.forEach { data ->

            when (data) {
                is FormField.ContactField -> {
                    // The ContactAddressee assigned to transferOption is updated in place, so the
                    // cast holds. A missing destinationName gives an empty contactName, and
                    // statusOf receives the same possibly null name.
                    transferOption.also {
                        (it as Addressee.ContactAddressee).apply {
                            contactName = details.data?.destinationName.orEmpty()
                            msisdn = data.contact.msisdn
                            registrationStatus = Addressee.RegistrationStatus
                                .statusOf(details.data?.destinationName)
                            confirmationItems.add(
                                PaymentItem.ContactItem(
                                    name = contactName,
                                    msisdn = msisdn,
                                    registrationStatus = registrationStatus
                                )
                            )
                        }
                    }
                    // With send money disabled, no NetworkItem is added and selectedNetwork stays
                    // as it was. A blank or null network is first replaced by
                    // orDefaultIfBlankDefault before the description lookup.
                    if (Features.isSendMoneyEnabled) {
                        confirmationItems.add(PaymentItem.NetworkItem(resolveNetwork(details)))

                        selectedNetwork = Telco.descriptionOf(details.data?.network.orDefaultIfBlankDefault())
                    }
                }

                is FormField.AmountField -> {
                    // The amount items end up in this order: entered amount, fee, optional
                    // government fee, optional withdraw fee, then total.
                    confirmationItems.add(
                        PaymentItem.PartialAmount(
                            amount = data.amount,
                            currency = currency
                        )
                    )

                    // The amount is null when charges is missing or does not parse as a number.
                    confirmationItems.add(
                        PaymentItem.FeeAmount(
                            amount = details.data?.charges?.toBigDecimalOrNull(),
                            currency = currency
                        )
                    )

                    // Government Charge, if exists
                    if (hasPositiveAmount(details)) {
                        confirmationItems.add(
                            PaymentItem.FeeAmount(
                                amount = details.data?.governmentCharge?.toBigDecimalOrNull(),
                                currency = currency,
                                feeType = PaymentItem.FeeAmount.FeeType.GovernmentFee
                            )
                        )
                    }

                    // Eligibility is checked against the selectedNetwork that the contact branch
                    // set, which only applies if the contact field comes before the amount field.
                    if (hasBalance && details.isVodacomEligible(selectedNetwork))
                        confirmationItems.add(
                            PaymentItem.WithdrawFeeAmount(
                                amount = details.data?.withdrawFee?.message?.toBigDecimalOrNull(),
                                currency = currency,
                                payFee = payFee
                            )
                        )

                    val withdrawCharge = details.data?.charges?.toBigDecimalOrNull()
                    val withdrawFee = details.data?.withdrawFee?.message?.toBigDecimalOrNull()
                    val govCharge = details.data?.governmentCharge?.toBigDecimalOrNull()
                    // The withdraw fee joins the total only when both payFee and hasBalance are
                    // true, whether or not the withdraw fee line is shown. A parsed government
                    // charge is always added, so if the sum so far is 1050 and governmentCharge is
                    // "5", the total is 1055.
                    var totalAmount = data.amount.addOptionalAmount(withdrawCharge)
                    if (payFee && hasBalance) {
                        totalAmount = totalAmount.addOptionalAmount(withdrawFee)
                    }
                    if (govCharge != null) {
                        totalAmount += govCharge
                    }
                    confirmationItems.add(
                        PaymentItem.TotalAmount(
                            amount = totalAmount,
                            currency = currency,
                            loading = null
                        )
                    )
                }

                is FormField.NetworkField -> {
                    // An inactive network field adds nothing. An active one sets selectedNetwork
                    // to its networkName and passes a withdraw fee item only when details are
                    // eligible for that network.
                    if (data.active) {
                        data.network.networkName.let {
                            selectedNetwork = it
                            confirmationItems = withNetworkItems(
                                it,
                                confirmationItems,
                                withdrawFee = if (details.isVodacomEligible(it)) PaymentItem.WithdrawFeeAmount(
                                    amount = details.data?.withdrawFee?.message?.toBigDecimalOrNull(),
                                    currency = currency,
                                    payFee = payFee
                                )
                                else null,
                            ).toMutableList()
                        }
                    }
                }

                else -> throw InvalidParameterException("Invalid parameter $data")
            }
        }

        // Cleared after the totals use it, so the next submit leaves the withdraw fee out unless
        // payFee is set again.
        payFee = false
        updateConfirmation(details, confirmationItems)
    }

    override fun clearFields() {
        // Edits the field objects in place, which is why observers of fieldsData are notified
        // explicitly afterwards.
        fields.value!!.forEach {
            when (it) {
                is FormField.ContactField -> {
                    it.contact = Contact()
                }
                is FormField.AmountField -> {
                    it.amount = BigDecimal.ZERO
                    // The default amount values are only switched back on when the field actually
                    // has them.
                    it.defaultValuesActive = it.defaultValues != null
                }
                is FormField.NetworkField -> {
                    it.active = false
                    it.network = Network2()
                }
            }
        }
        notifyObserver(fieldsData)
        resetDetails()
        resetState()
        requestMoneyId = null
    }

    override fun addExtraParams(params: ContentValues) {
        // Overwrites selectedNetwork from the first active NetworkField. With none, it becomes
        // empty and no receiverNetwork key is added.
        selectedNetwork = fieldsData.value
            ?.firstOrNull { it is FormField.NetworkField && it.active }
            ?.let { it as? FormField.NetworkField }?.network?.networkName.orEmpty()
        if (selectedNetwork.isNotBlank()) {
            params.put("receiverNetwork", Telco.nameOf(selectedNetwork))
        }
    }

    /**
     * When send money is disabled, the list has no network field.
     */
    fun addRequiredFields(contact: Contact, amount: BigDecimal) {
        // The contact regex takes an optional +, 00 or 255 prefix, or a leading 0, then 6 or 7 and
        // eight more digits. For example, 0712345678 matches: 0, then 7, then eight digits.
        fieldsData.setValue(
            listOf(
                FormField.ContactField(
                    id = "movemoney_contact",
                    maxCharLength = configSettings.maxContactLength,
                    contact = contact,
                    regex = "(((\\+|00)?(255))|0)?(6|7)\\d{8}"
                ),
                FormField.AmountField(
                    id = "movemoney_amount",
                    maxCharLength = configSettings.maxAmountLength,
                    defaultValues = Features.amountLimits.getSendAmounts(currency),
                    amount = amount
                ),
                if (Features.isSendMoneyEnabled) {
                    // The choices are the networks from getAllowedNetworks(network). maxCharLength
                    // is 0.
                    FormField.NetworkField(
                        id = "movemoney_network",
                        maxCharLength = 0,
                        defaultValues = getAllowedNetworks(network)
                    )
                }
                else null
            ).filterNotNull()
        )
    }
}
