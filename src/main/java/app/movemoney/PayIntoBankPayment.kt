/*
 * Runs a pay-into-bank form with three fields (bank, account number and amount) and turns them
 * into confirmation items and one network request. reload builds the fields, and submitDetails
 * maps each field to items with the fetched TransactionDetails. submitDetails also fills the
 * shared business addressee with the bank name, bank id and account number. transactionItems then
 * reads the confirmation back into ContentValues. The destination is the selected bank's id, so
 * destinationAddress only works once reload has created the BankField.
 */
package app.movemoney

import app.config.formatAmount
import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.Bank
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.notifyObserver
import app.config.orDefaultIfBlank
import app.config.toBigDecimalOrNull
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

class PayIntoBankPayment(configSettings: ConfigSettings) : TransactionFormViewModel(TransactionType.PAY_INTO_BANK) {

    private val configSettings: ConfigSettings
    /**
     * The field always holds a BusinessAddressee, so every cast in submitDetails succeeds. Its
     * values come from both the BankField and the AccountNumberField branches.
     */
    private val addressee: Addressee = Addressee.BusinessAddressee()

    override val chargeMode = TransactionDetailsType.BOTH

    override val destinationType = "SHORT_CODE"

    override val commandId: String = Features.transactionCodes.billPayRateName

    override val reference: String = ScreenName.SendToBank.name

    override val currencyCode: String = ServiceType.PayIntoBank.name

    override val operationType = OperationCode.PAY_BILL

    override val transferOption: Addressee get() = addressee

    /**
     * The value is the bankId of the first BankField. It throws RuntimeException if fieldsData is
     * unset or holds no BankField.
     */
    override val destinationAddress: String
        get() = fieldsData.value?.find { field ->
            field is FormField.BankField
        }?.let { field ->
            (field as FormField.BankField).bank.bankId
        } ?: throw RuntimeException("Not found contact field")


    /**
     * The receiver comes from BankItem.bankId. The account number is sent as a quoted
     * BillReferenceNumber inside transactionParams. Fee, total and account-free items add nothing.
     * Keys set by a repeated item type are overwritten by the last occurrence. remark is put
     * before the loop, and no item writes that key.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val values = ContentValues()
            values.put("requestId", AppUtils.randomUuid())
            values.put("commandId", Features.transactionCodes.billPayRateAltName)
            values.put("remark", "Send money to Bank")
            values.put("operationType", operationType.code)
            val confirmation = details.value?.data
            confirmation?.transactionConfirmationItems?.forEach { item ->
                if (item is PaymentItem.PartialAmount) {
                    values.put("amount", item.amount?.formatAmount())
                    values.put("currency", currency)
                } else if (item is PaymentItem.AccountNumberItem) {
                    values.put("transactionParams", "{BillReferenceNumber:\"${item.accountNumber}\"}")
                } else if (item is PaymentItem.BankItem) {
                    values.put("receiverIdentifierType", Features.productCodes.paymentMode)
                    values.put("receiverIdentifier", item.bankId)
                }
            }
            return listOf(LegacyNetworkRequest(transactionValues = values))
        }

    init {
        this.configSettings = configSettings
    }

    override fun reload() {
        // The bank starts as an empty Bank(). The chosen bank is later stored in field.bank, and
        // clearFields puts an empty Bank() back.
        val bank = FormField.BankField("bank_id", maxCharLength = configSettings.maxBankLength, bank = Bank())
        val accountNumber = FormField.AccountNumberField("account_number", maxCharLength = configSettings.maxReferenceLength)

        // Suggested amounts come from the pay-bill limits for the current currency.
        val amount = FormField.AmountField("movemoney_amount",
                maxCharLength = configSettings.maxAmountLength,
                defaultValues = Features.amountLimits.getPayBillAmounts(currency))
        // The order bank, account number, amount becomes the item order on the confirmation.
        this.fieldsData.setValue(listOf(
                bank,
                accountNumber,
                amount)
        )
    }

    /**
     * Each field adds its own items in field order. Any unknown field type throws
     * InvalidParameterException.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        val items = mutableListOf<PaymentItem>()
        this.fieldsData.value?.forEach { field ->
            when (field) {

                is FormField.BankField -> {
                    // A non-blank destinationName from the details wins; otherwise the bank's own
                    // name is used. The same expression feeds the addressee, so the confirmation
                    // and the addressee show the same name.
                    items.add(PaymentItem.BankItem(
                            details.data?.destinationName.orDefaultIfBlank(field.bank.name),
                            field.bank.bankId
                    ))
                    (addressee as Addressee.BusinessAddressee).apply {
                        businessName = details.data?.destinationName.orDefaultIfBlank(field.bank.name)
                        shortCode = field.bank.bankId
                    }
                }

                is FormField.AmountField -> {
                    // The entered amount comes first, then the transaction fee parsed from
                    // charges.
                    items.add(PaymentItem.PartialAmount(field.amount, currency))

                    // Add transaction fee
                    items.add(PaymentItem.FeeAmount(details.data?.charges?.toBigDecimalOrNull(),
                            currency))

                    // Add government fee if is available
                    if (hasPositiveAmount(details)) {
                        // The government fee item is added only when hasPositiveAmount(details)
                        // returns true.
                        items.add(PaymentItem.FeeAmount(details.data?.governmentCharge?.toBigDecimalOrNull(),
                                currency,
                                feeType = PaymentItem.FeeAmount.FeeType.GovernmentFee))
                    }

                    // Add total amount
                    val charges = details.data?.charges?.toBigDecimalOrNull()
                    // Take an amount of 1000 with charges "20" and governmentCharge "5".
                    // addOptionalAmount first applies 20 to 1000, then 5 is added. A
                    // governmentCharge that fails to parse is stopped by the null check and adds
                    // nothing.
                    val governmentCharge = details.data?.governmentCharge?.toBigDecimalOrNull()
                    var total = field.amount.addOptionalAmount(
                            optional = charges
                    )
                    if (governmentCharge != null) {
                        total += governmentCharge
                    }
                    items.add(PaymentItem.TotalAmount(
                            amount = total,
                            currency = currency,
                            null
                    ))
                }

                is FormField.AccountNumberField -> {
                    // The account number is a confirmation item, which transactionItems uses for
                    // BillReferenceNumber. It is also the addressee reference.
                    items.add(PaymentItem.AccountNumberItem(field.accountNumber))
                    (addressee as Addressee.BusinessAddressee).apply {
                        reference = field.accountNumber
                    }
                }

                else -> throw InvalidParameterException("Invalid parameter $field")

            }
        }
        updateConfirmation(details, items)
    }

    override fun clearFields() {
        // Each known field is reset on its existing object, so the field list stays the same.
        fieldsData.value?.forEach { field ->
            when (field) {

                is FormField.AmountField -> field.amount = BigDecimal(0)

                is FormField.BankField -> field.bank = Bank()

                is FormField.AccountNumberField -> field.accountNumber = ""

            }
        }
        fieldsData.notifyObserver()
        // The confirmation is cleared through the inherited resetDetails, unlike the government
        // flow, which sets an empty success itself.
        resetDetails()
    }

}
