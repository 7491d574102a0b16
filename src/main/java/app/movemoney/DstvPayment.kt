/*
 * Lets a user pay a subscription bill from a form of three fields (subscription, bill reference,
 * amount) and builds the network request for it. reload fills fieldsData, and submitDetails turns
 * the form and the returned charges into confirmation items. transactionItems then maps those
 * items into request values. The shared transferOption is mutated during submitDetails, and
 * clearFields resets both the form and the details state.
 */
package app.movemoney

import app.config.formatAmount
import app.config.notifyObserver
import app.config.singletonListOf
import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.Subscription
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.AppConfig
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import org.json.JSONObject

class DstvPayment(val config: ConfigSettings) :
    TransactionFormViewModel(TransactionType.DSTV) {

    override val chargeMode: TransactionDetailsType = TransactionDetailsType.CHARGES
    override val transferOption: Addressee = Addressee.BusinessAddressee()
    override val currencyCode: String = ServiceType.PayDstv.name
    override val reference: String = ScreenName.PayDstv.name
    /**
     * A fixed literal, unlike BusinessPayment, which reads its destination type from feature
     * config.
     */
    override val destinationType: String = "SHORT_CODE"
    /**
     * Returns the first non-null subscriptionId among the form fields. It throws RuntimeException
     * when none exists, including when the fields are read before reload.
     */
    override val destinationAddress: String
        get() = fieldsData.value.orEmpty().filterIsInstance<FormField.SubscriptionField>()
            .firstNotNullOfOrNull { it.subscription.subscriptionId } ?: throw RuntimeException("Not found contact field")
    override val commandId: String = Features.transactionCodes.billPayAltName
    override val operationType: OperationCode = OperationCode.PAY_BILL

    /**
     * Reference and amount are left to their constructor defaults, and the subscription starts
     * empty.
     */
    override fun reload() {
        fieldsData.value = listOf(
            FormField.SubscriptionField(
                id = "subscription_id",
                maxCharLength = config.maxContactLength,
                subscription = Subscription()
            ),
            FormField.ReferenceField(
                id = "bill_Reference",
                maxCharLength = config.maxReferenceLength
            ),
            FormField.AmountField(
                id = "amount",
                maxCharLength = config.maxAmountLength
            )
        )
    }

    /**
     * Edits the existing fields in place, so notifyObserver is required for observers to see the
     * change.
     */
    override fun clearFields() {
        fieldsData.value.orEmpty().forEach {
            when (it) {
                is FormField.ReferenceField -> it.referenceNumber = ""
                is FormField.SubscriptionField -> it.subscription = Subscription()
                is FormField.AmountField -> {
                    it.amount = BigDecimal(0)
                    // The amount field is made editable again as part of the reset.
                    it.editable = true
                }
                is FormField.ContactField -> Unit
                is FormField.BusinessField -> Unit
                is FormField.TillNumberField -> Unit
            }
        }
        notifyObserver(fieldsData)
        // Instead of calling resetDetails, this sets a successful confirmation with the current
        // charge mode and no items.
        detailsData.value = Resource.Success(TransactionConfirmation(chargeMode, emptyList()))
    }

    /**
     * Items follow the field order set in reload. Unlike the business flow, currency is read from
     * AppConfig.getCurrency() for each item rather than from the currency property.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {
        val items = mutableListOf<PaymentItem>()
        fieldsData.value.orEmpty().forEach {
            when (it) {
                is FormField.SubscriptionField -> {
                    items.add(PaymentItem.SubscriptionItem(it.subscription.name, it.subscription.subscriptionId))
                    (transferOption as Addressee.BusinessAddressee).businessName = it.subscription.name
                }
                is FormField.ReferenceField -> {
                    items.add(PaymentItem.BillReferenceItem(it.referenceNumber))
                    (transferOption as Addressee.BusinessAddressee).reference = it.referenceNumber
                }
                is FormField.AmountField -> {
                    items.add(PaymentItem.PartialAmount(it.amount, AppConfig.getCurrency()))
                    // The charge string is parsed loosely: "5" becomes 5, and a missing or
                    // non-numeric value gives a null fee.
                    items.add(PaymentItem.FeeAmount(details.data?.charges?.toBigDecimalOrNull(), AppConfig.getCurrency()))
                    // The total uses addOptionalAmount with that same parsed charge, which may be
                    // null.
                    items.add(PaymentItem.TotalAmount(it.amount.addOptionalAmount(details.data?.charges?.toBigDecimalOrNull()),
                        AppConfig.getCurrency(), null))
                }
                else -> throw InvalidParameterException("Invalid parameter $it")
            }
        }

        super.updateConfirmation(details, items)
    }

    /**
     * The getter reruns on every read, so each access makes a new requestId. The command sent is
     * billPayTierName, not the commandId property.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {
        val values = ContentValues().apply {
            put("requestId", AppUtils.randomUuid())
            put("commandId", Features.transactionCodes.billPayTierName)
            put("operationType", operationType.code)
            // orEmpty means absent details leave only the three keys above.
            details.value?.data?.transactionConfirmationItems.orEmpty().forEach {
                when (it) {
                    is PaymentItem.MerchantItem -> Unit
                    is PaymentItem.FeeAmount -> Unit
                    is PaymentItem.TotalAmount -> Unit
                    is PaymentItem.PartialAmount -> {
                        put("amount", it.amount?.formatAmount())
                        put("currency", it.currency)
                    }
                    is PaymentItem.BillReferenceItem -> {
                        // The reference is sent only inside transactionParams, with no separate
                        // key, as a quoted, escaped string.
                        put("transactionParams", "{BillReferenceNumber: ${JSONObject.quote(it.reference)}}")
                    }
                    is PaymentItem.BusinessItem -> Unit
                    is PaymentItem.SubscriptionItem -> {
                        put("receiverIdentifierType", Features.productCodes.sourceId)
                        // The identifier is read from the current form through destinationAddress,
                        // not from the SubscriptionItem. It can therefore differ from what was
                        // confirmed, and it throws if the form has no subscription id.
                        put("receiverIdentifier", destinationAddress)
                    }
                    else -> Unit
                }
            }
        }

        // The request carries only the values and no explicit action.
        return singletonListOf(LegacyNetworkRequest(transactionValues = values))
    }
}
