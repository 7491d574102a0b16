/*
 * Runs a bill-payment form for the LUKU transaction type. Every payment goes to the fixed short
 * code from Features.paymentCodes, and the meter number travels as the bill reference. reload
 * publishes a meter-number field and an amount field. submitDetails combines them with the details
 * response into business, meter, amount, fee and total items, then hands them to
 * updateConfirmation. transactionItems reads those items back from details to build the payment
 * request, and clearFields blanks both fields and publishes an empty confirmation.
 */
package app.movemoney

import app.config.orDefaultIfBlank
import app.config.notifyObserver
import android.content.ContentValues
import app.analytics.ServiceType
import app.analytics.ScreenName
import app.bundle.model.PaymentItem
import app.bundle.model.FormField
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.bundle.model.Addressee
import app.bundle.model.Addressee.BusinessAddressee
import app.bundle.model.LegacyNetworkRequest
import app.codes.OperationCode
import app.config.AppConfig
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

internal class LukuPayment(
    private val configSettings: ConfigSettings
) : TransactionFormViewModel(TransactionType.LUKU) {

    /**
     * Declared as Addressee but always created as BusinessAddressee, which the casts in
     * submitDetails depend on.
     */
    private val addressee: Addressee = BusinessAddressee()
    /**
     * The same charge mode is used for the empty confirmation published by clearFields.
     */
    override val chargeMode: TransactionDetailsType = TransactionDetailsType.BOTH

    override val destinationType: String = "SHORT_CODE"

    override val commandId: String = Features.transactionCodes.billPayTierAltName

    private val transactionTypeName = ServiceType.PayLuku.name
    private val transactionName = ScreenName.PayLuku.name

    override val operationType: OperationCode =
        OperationCode.PAY_BILL

    override val transferOption get() = addressee

    fun getDestinationTypeName(): String = destinationType

    override val currencyCode: String get() = transactionTypeName

    override val reference: String get() = transactionName

    override val destinationAddress: String get() = Features.paymentCodes.lukuShortCode()

    /**
     * The receiver identifier and transactionParams are added only when a MeterNumberItem is
     * present; amount and currency are added only when a PartialAmount is present.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val contentValues = ContentValues()

            contentValues.put("requestId", AppUtils.randomUuid())
            contentValues.put("commandId", Features.transactionCodes.billPayExtraName)
            contentValues.put("operationType", operationType.code.toByte())
            details.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.PartialAmount -> {
                        contentValues.put(
                            "amount",
                            formatAmount(it.amount)
                        )
                        contentValues.put("currency", it.currency)
                    }
                    is PaymentItem.MeterNumberItem -> {
                        contentValues.put("receiverIdentifierType", "4")
                        contentValues.put("receiverIdentifier", destinationAddress)
                        // A meter number 12345 produces the parameter {BillReferenceNumber:
                        // 12345}.
                        contentValues.put(
                            "transactionParams",
                            "{BillReferenceNumber: ${it.meterNumber}}"
                        )
                    }
                    else -> Unit
                }
            }
            contentValues.put("remark", "LUKU payment")
            return listOf(LegacyNetworkRequest(transactionValues = contentValues))
        }

    /**
     * Replaces the field list with a fresh meter field and amount field, dropping any values
     * entered before.
     */
    override fun reload() {
        fieldsData.value = listOf(
            FormField.MeterNumberField(
                id = "meter_id",
                maxCharLength = configSettings.maxContactLength
            ),
            FormField.AmountField(
                id = "luku_amount",
                maxCharLength = configSettings.maxAmountLength,
                defaultValues = Features.amountLimits.getPayBillAmounts(currency)
            )
        ).filterNotNull()
    }

    override fun submitDetails(details: Resource<TransactionDetails>) {
        val items = mutableListOf<PaymentItem>()

        // When fieldsData is null no items are built, and updateConfirmation still receives the
        // empty list.
        fieldsData.value?.forEach {
            when (it) {
                is FormField.MeterNumberField -> {
                    // A blank or missing destination name becomes an empty business name.
                    val businessName = details.data?.destinationName.orDefaultIfBlank("")
                    (addressee as BusinessAddressee).apply {
                        this.businessName = businessName
                        this.shortCode = destinationAddress
                        this.reference = it.meterNumber
                    }

                    // Same object as addressee, read back so the business item carries the meter
                    // number stored as its reference.
                    val number = (addressee as BusinessAddressee)

                    items.add(PaymentItem.BusinessItem(businessName, number.reference))
                    items.add(PaymentItem.MeterNumberItem(it.meterNumber))
                }
                is FormField.AmountField -> {
                    // Currency comes from the app-wide setting, not from the transaction, and
                    // labels the amount, fee and total items.
                    val currency = AppConfig.getCurrency()
                    items.add(PaymentItem.PartialAmount(amount = it.amount, currency = currency))
                    // Null when the response has no charges or they do not parse as a number; the
                    // fee item then carries a null amount.
                    val fee: BigDecimal? =
                        details.data?.charges?.toBigDecimalOrNull()

                    items.add(
                        PaymentItem.FeeAmount(
                            amount = fee,
                            currency = currency
                        )
                    )
                    // The total re-parses the charges string and passes the result to
                    // addOptionalAmount, and sets no loading flag.
                    items.add(
                        PaymentItem.TotalAmount(
                            amount = it.amount.addOptionalAmount(
                                details.data?.charges?.toBigDecimalOrNull()
                            ),
                            currency = currency,
                            loading = null
                        )
                    )
                }
                else -> {
                    throw InvalidParameterException("Invalid parameter $it")
                }
            }
        }
        updateConfirmation(details, items)
    }

    /**
     * Resets the meter number to an empty string and the amount to zero in place, then re-notifies
     * fieldsData so observers redraw.
     */
    override fun clearFields() {
        fieldsData.value?.forEach {
            when (it) {
                is FormField.MeterNumberField -> {
                    it.meterNumber = ""
                }
                is FormField.AmountField -> {
                    it.amount = BigDecimal(0)
                }
            }
        }

        notifyObserver(fieldsData)
        detailsData.value = Resource.Success(data = TransactionConfirmation(chargeMode, emptyList()))
    }
}
