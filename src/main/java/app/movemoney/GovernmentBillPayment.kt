/*
 * Runs a government bill payment form with two fields, a control number and an amount, and turns
 * them into a confirmation and then one network request. reload builds the fields. submitDetails
 * walks them with the fetched TransactionDetails, fills the shared business addressee and hands
 * the items to updateConfirmation. transactionItems reads those confirmation items back into a
 * single ContentValues request. The short code is never typed by the user; it always comes from
 * Features.paymentCodes.pinCode through destinationAddress.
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
import app.bundle.model.TransactionConfirmation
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

class GovernmentBillPayment(configSettings: ConfigSettings) : TransactionFormViewModel(TransactionType.GOVERNMENT_BILL) {
    private val configSettings: ConfigSettings

    /**
     * The field is always a BusinessAddressee, so the casts in submitDetails cannot fail.
     * submitDetails mutates this one instance, and transferOption returns the same instance.
     */
    private val addressee: Addressee = Addressee.BusinessAddressee()

    override val chargeMode = TransactionDetailsType.BOTH

    override val destinationType = "SHORT_CODE"

    override val commandId: String = Features.transactionCodes.billPayFeeName

    override val reference: String = ScreenName.PayGovernment.name

    override val currencyCode: String = ServiceType.PayGovernment.name

    override val operationType = OperationCode.PAY_BILL

    override val transferOption: Addressee get() = addressee

    override val destinationAddress: String
        get() = Features.paymentCodes.pinCode

    /**
     * The request is rebuilt on every read, with a new requestId each time. A PartialAmount item
     * sets amount and currency. A ControlNumberItem sets the receiver fields and
     * BillReferenceNumber. Fee, total and business items are skipped. ContentValues.put replaces
     * an existing key, so if an item type repeats, the last one wins. With no confirmation, only
     * requestId, commandId, operationType and remark are sent.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val values = ContentValues()
            values.put("requestId", AppUtils.randomUuid())
            values.put("commandId", Features.transactionCodes.billPayFeeAltName)
            values.put("operationType", operationType.code)
            val confirmation = details.value?.data
            confirmation?.transactionConfirmationItems?.forEach { item ->
                if (item is PaymentItem.PartialAmount) {
                    values.put("amount", item.amount?.formatAmount())
                    values.put("currency", currency)
                } else if (item is PaymentItem.ControlNumberItem) {
                    values.put("receiverIdentifierType", Features.productCodes.paymentMode)
                    values.put("receiverIdentifier", destinationAddress)
                    values.put("transactionParams", "{BillReferenceNumber: ${item.controlNumber}}")
                }
            }
            values.put("remark", "Government payment")
            return listOf(LegacyNetworkRequest(transactionValues = values))
        }

    init {
        // This holds the length limits that reload gives the two fields.
        this.configSettings = configSettings
    }

    override fun reload() {
        // The field order here sets the item order in submitDetails, so the business and
        // control-number items come before the amount items.
        val controlNumber = FormField.ControlNumberField("control_id", maxCharLength = configSettings.maxContactLength)
        val amount = FormField.AmountField("government_amount", maxCharLength = configSettings.maxAmountLength)
        this.fieldsData.setValue(listOf(controlNumber, amount))
    }

    override fun submitDetails(details: Resource<TransactionDetails>) {
        // Items are appended in field order. Any field type other than the two built by reload
        // throws InvalidParameterException.
        val items = mutableListOf<PaymentItem>()
        this.fieldsData.value?.forEach { field ->
            when (field) {

                is FormField.AmountField -> {
                    // The entered amount is followed by a fee built from charges, which is null
                    // when charges is missing or not numeric. The total then comes from
                    // addOptionalAmount applied with that same parsed charge.
                    items.add(PaymentItem.PartialAmount(field.amount, currency))

                    // Add transaction fee
                    items.add(PaymentItem.FeeAmount(details.data?.charges?.toBigDecimalOrNull(), currency))

                    // Add total amount
                    items.add(PaymentItem.TotalAmount(
                            amount = field.amount.addOptionalAmount(
                                    optional = details.data?.charges?.toBigDecimalOrNull()
                            ),
                            currency = currency,
                            null
                    ))
                }

                is FormField.ControlNumberField -> {
                    // The fallback passed to orDefaultIfBlank here is an empty string. The bank
                    // flow instead falls back to the bank's own name.
                    val destinationName = details.data?.destinationName.orDefaultIfBlank("")
                    (addressee as Addressee.BusinessAddressee).apply {
                        businessName = destinationName
                        // The shortCode is the configured destinationAddress, and the typed
                        // control number becomes the addressee reference.
                        shortCode = destinationAddress
                        reference = field.controlNumber
                    }

                    // shortCode is read back from the addressee set just above, so it equals
                    // destinationAddress.
                    items.add(PaymentItem.BusinessItem(
                            destinationName,
                            (addressee as Addressee.BusinessAddressee).shortCode
                    ))

                    // transactionItems later reads this item to fill the receiver fields and
                    // BillReferenceNumber.
                    items.add(PaymentItem.ControlNumberItem(field.controlNumber))
                }

                else -> throw InvalidParameterException("Invalid parameter $field")

            }
        }
        updateConfirmation(details, items)
    }

    override fun clearFields() {
        // Values are reset on the existing field objects. Field types not matched here are left
        // untouched.
        fieldsData.value?.forEach { field ->
            when (field) {

                is FormField.AmountField -> field.amount = BigDecimal(0)

                is FormField.ControlNumberField -> field.controlNumber = ""

            }
        }
        // The list itself is not replaced, so notifyObserver is called to signal the edited
        // fields.
        fieldsData.notifyObserver()
        // detailsData is set directly to a success with no items, keeping chargeMode, rather than
        // going through updateConfirmation or resetDetails.
        detailsData.setValue(Resource.Success(TransactionConfirmation(
                transactionDetailsType = chargeMode,
                transactionConfirmationItems = listOf()
        )))
    }

}
