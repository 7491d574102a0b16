/*
 * Runs a merchant payment form with a merchant field and an amount field. The confirmation carries
 * only a total and the merchant, with charges marked as not applying. reload and
 * setMerchantParameters both rebuild the field list, so a caller can prefill a merchant and an
 * amount. submitDetails maps the fields to items, and the overridden updateConfirmation wraps
 * them. transactionItems turns the total and the till number into one ContentValues request.
 */
package app.movemoney

import app.config.formatAmount
import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.Merchant
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.bundle.model.UpsellState
import app.codes.OperationCode
import app.config.notifyObserver
import app.config.orDefaultIfBlank
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

class PayMerchantPayment(configSettings: ConfigSettings) : TransactionFormViewModel(TransactionType.PAY_MERCHANT) {

    private val configSettings: ConfigSettings

    override val chargeMode = TransactionDetailsType.CNS_ONS

    override val destinationType = "TILL_NUMBER"

    override val commandId: String = Features.transactionCodes.merchantPayName

    override val reference: String = ScreenName.PayMerchant.name

    override val currencyCode: String = ServiceType.PayMerchant.name

    override val operationType = OperationCode.BUY_GOODS

    /**
     * Merchant payments have no addressee.
     */
    override val transferOption: Addressee? get() = null

    /**
     * The value is the till number of the first MerchantField. It throws RuntimeException when
     * fieldsData is unset or has no MerchantField, so it needs reload or setMerchantParameters to
     * have run first.
     */
    override val destinationAddress: String
        get() = fieldsData.value?.find {field ->
            field is FormField.MerchantField
        }?.let { field ->
            (field as FormField.MerchantField).merchant.tillNumber
        } ?: throw RuntimeException("Not found contact field")

    /**
     * Only TotalAmount and MerchantItem items are read. The amount and currency come from the
     * total item itself. The receiver type is channelId, not paymentMode as in the bill flows.
     * With no confirmation, the request has no amount and no receiver keys.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val values = ContentValues()
            values.put("requestId", AppUtils.randomUuid())
            values.put("commandId", Features.transactionCodes.merchantPayAltName)
            values.put("operationType", operationType.code)
            val confirmation = details.value?.data
            confirmation?.transactionConfirmationItems?.forEach { item ->
                if (item is PaymentItem.TotalAmount) {
                    values.put("amount", item.amount?.formatAmount())
                    values.put("currency", item.currency)
                } else if (item is PaymentItem.MerchantItem) {
                    values.put("receiverIdentifierType", Features.productCodes.channelId)
                    values.put("receiverIdentifier", item.tillNumber)
                }
            }
            values.put("remark", "Pay MLipa Kwa")
            return listOf(LegacyNetworkRequest(transactionValues = values))
        }

    init {
        this.configSettings = configSettings
    }

    override fun reload() {
        // The form starts with an empty Merchant and a zero amount.
        setMerchantParameters(Merchant(), BigDecimal(0))
    }

    /**
     * The typed amount becomes the TotalAmount directly, and no fee item is added. For example,
     * typing 500 gives a total of 500. Any field type other than amount or merchant throws
     * InvalidParameterException.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        val items = mutableListOf<PaymentItem>()
        this.fieldsData.value?.forEach { field ->
            when (field) {

                is FormField.AmountField -> {
                    items.add(PaymentItem.TotalAmount(field.amount, currency))
                }

                is FormField.MerchantField -> {
                    // The merchant name from the details wins when it is not blank; otherwise the
                    // stored merchant name is used.
                    items.add(PaymentItem.MerchantItem(
                            details.data?.destinationName.orDefaultIfBlank(field.merchant.name),
                            field.merchant.tillNumber)
                    )
                }

                else -> throw InvalidParameterException("Invalid parameter $field")

            }
        }
        updateConfirmation(details, items)
    }

    /**
     * The merchant and amount are reset on the existing field objects, then observers are notified
     * and the confirmation is reset.
     */
    override fun clearFields() {
        fieldsData.value?.forEach { field ->
            when (field) {

                is FormField.AmountField -> field.amount = BigDecimal(0)

                is FormField.MerchantField -> field.merchant = Merchant()

            }
        }
        fieldsData.notifyObserver()
        resetDetails()
    }

    /**
     * The confirmation always has chargesType NOT_APPLY. A Loading input stays Loading but carries
     * the built confirmation. Any other Resource state becomes Success.
     */
    override fun updateConfirmation(details: Resource<TransactionDetails>,
                                    confirmationItems: List<PaymentItem>) {
        val confirmation = TransactionConfirmation(
                transactionDetailsType = chargeMode,
                transactionConfirmationItems = confirmationItems,
                chargesType = UpsellState.NOT_APPLY)
        detailsData.setValue(when (details) {
            is Resource.Loading -> Resource.Loading(confirmation)
            else -> Resource.Success(confirmation)
        })
    }

    /**
     * This replaces the whole field list, so earlier field objects and their values are dropped.
     * The locals shadow the parameters, and the merchant field comes first, then the amount.
     */
    fun setMerchantParameters(merchant: Merchant, amount: BigDecimal) {
        val merchant = FormField.MerchantField("merchant",
                merchant = merchant, maxCharLength = configSettings.maxContactLength)
        val amount = FormField.AmountField("pay_merchant_amount",
                amount = amount, maxCharLength = configSettings.maxAmountLength)
        this.fieldsData.setValue(listOf(merchant, amount))
    }

}
