/*
 * Lets a user pay a business bill through a form of three fields (business, bill reference,
 * amount) and turns that form into network requests. The flow runs in order: reload or
 * setRequiredFields fills fieldsData, buildTransactionRequest sends a details request, and
 * submitDetails turns the returned details into confirmation items. Then transactionItems turns
 * those items into the final payment request. The overdraft flag, read through isOverdraftEnabled,
 * selects the command id and whether the final request goes through the SDK bill-payment action.
 * The shared transferOption is updated in place during submitDetails.
 */
package app.movemoney

import app.config.formatAmount
import app.config.notifyObserver
import app.config.orDefaultIfBlank
import app.config.singletonListOf
import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.Business
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.CommonUtils
import app.config.network.Request.RequestMethod
import app.config3.BuildFlavors
import app.payment.config.Features
import app.payment.modules.TransactionType
import app.util2.AppUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import org.json.JSONObject

class BusinessPayment(val config: ConfigSettings,) :
    TransactionFormViewModel(TransactionType.PAY_BUSINESS) {

    /**
     * Read from the feature flag on every call, so isSimpleModel, the overdraft branch of
     * transactionItems and the overdraftEnabled value sent in buildTransactionRequest all follow
     * its current value.
     */
    override fun isOverdraftEnabled(): Boolean =
        Features.isTopUpEnabled

    override val isSimpleModel get() = isOverdraftEnabled()
    override val chargeMode: TransactionDetailsType = TransactionDetailsType.BOTH
    override val transferOption: Addressee = Addressee.BusinessAddressee()
    override val currencyCode: String = ServiceType.PayBill.name
    override val reference: String = ScreenName.PayBusiness.name
    override val destinationType: String = Features.productCodes.identifierType
    /**
     * Scans the current form fields on every read and returns the first non-null businessId of a
     * BusinessField. It throws RuntimeException when there is none, so reading it before the
     * fields are set fails rather than giving a blank.
     */
    override val destinationAddress: String
        get() = fieldsData.value.orEmpty().filterIsInstance<FormField.BusinessField>()
            .firstNotNullOfOrNull { it.business.businessId } ?: throw RuntimeException("Not found contact field")
    /**
     * Evaluated once when the object is built. With overdraft on it is the validation command,
     * otherwise the pay command, and a later flag change does not alter it.
     */
    override val commandId: String =
        if (isOverdraftEnabled()) Features.transactionCodes.billValidationName else Features.transactionCodes.billPayName
    override val operationType: OperationCode = OperationCode.PAY_BILL

    /**
     * submitDetails sets it to empty, and it is filled only when transactionItems is read and a
     * BusinessItem is present. Between those two steps it stays empty.
     */
    var receiverIdentifier = ""

    /**
     * Rebuilds the form with an empty Business, an empty reference and zero, through the same path
     * used to prefill known values.
     */
    override fun reload() {
        setRequiredFields(Business(), "", BigDecimal(0))
    }

    fun setRequiredFields(business: Business, reference: String, amount: BigDecimal) {
        // Replaces the whole list, so observers get a new value. The order business, reference,
        // amount also fixes the order of items that submitDetails builds.
        fieldsData.value = listOf(
            FormField.BusinessField(
                id = "business",
                maxCharLength = config.maxContactLength,
                business = business
            ),
            FormField.ReferenceField(
                id = "bill_Reference",
                maxCharLength = config.maxReferenceLength,
                referenceNumber = reference
            ),
            FormField.AmountField(
                id = "pay_business_amount",
                maxCharLength = config.maxAmountLength,
                amount = amount,
                currency = currency
            )
        )
    }

    /**
     * Unlike reload, this edits the existing field objects in place. notifyObserver is therefore
     * needed for observers to see the change, and resetDetails then drops the earlier
     * confirmation.
     */
    override fun clearFields() {
        fieldsData.value.orEmpty().forEach {
            when (it) {
                is FormField.ReferenceField -> it.referenceNumber = ""
                is FormField.BusinessField -> it.business = Business()
                is FormField.AmountField -> {
                    it.amount = BigDecimal(0)
                }
                is FormField.ContactField -> Unit
                is FormField.TillNumberField -> Unit
                is FormField.SubscriptionField -> Unit
            }
        }
        notifyObserver(fieldsData)
        resetDetails()
    }

    override fun submitDetails(details: Resource<TransactionDetails>) {
        val items = mutableListOf<PaymentItem>()
        receiverIdentifier = ""
        // Any field type other than the three built by setRequiredFields ends the loop with
        // InvalidParameterException.
        fieldsData.value.orEmpty().forEach { formField ->
            when (formField) {
                is FormField.BusinessField -> {
                    // The shown name comes from orDefaultIfBlank over the name returned in details
                    // and the name held in the form.
                    val businessName = orDefaultIfBlank(details.data?.destinationName, formField.business.name)
                    (transferOption as Addressee.BusinessAddressee).businessName = businessName
                    (transferOption as Addressee.BusinessAddressee).shortCode = formField.business.businessId
                    items.add(PaymentItem.BusinessItem(businessName, formField.business.businessId))
                }

                is FormField.ReferenceField -> {
                    items.add(PaymentItem.BillReferenceItem(formField.referenceNumber))
                    (transferOption as Addressee.BusinessAddressee).reference = formField.referenceNumber
                }

                is FormField.AmountField -> {
                    items.add(PaymentItem.PartialAmount(formField.amount, currency))
                    // The charge string is parsed loosely: "5.00" becomes 5.00, while a missing or
                    // non-numeric value gives a null fee.
                    items.add(PaymentItem.FeeAmount(details.data?.charges?.toBigDecimalOrNull(), currency))
                    items.add(
                        PaymentItem.TotalAmount(
                            formField.amount.addOptionalAmount(details.data?.charges?.toBigDecimalOrNull()),
                            currency,
                            null
                        )
                    )
                }

                else -> throw InvalidParameterException("Invalid parameter $formField")
            }
        }
        // The base class publishes the confirmation built from details and these items.
        super.updateConfirmation(details, items)
    }

    /**
     * The getter reruns on every read, so each access makes a new requestId and clears and
     * reapplies the receiver fields. The command sent is merchantPayBillName, not the commandId
     * property.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {
        val contentValues = ContentValues().apply {
            put("requestId", AppUtils.randomUuid())
            put("commandId", Features.transactionCodes.merchantPayBillName)
            put("operationType", operationType.code)
            // Uses the items produced by submitDetails. If details holds no data, only the three
            // keys above are set.
            details.value?.data?.transactionConfirmationItems?.forEach { item ->
                when (item) {
                    is PaymentItem.PartialAmount -> {
                        put("amount", item.amount?.formatAmount())
                        put("currency", item.currency)
                    }

                    is PaymentItem.BillReferenceItem -> {
                        put("BillReferenceNumber", item.reference)
                        // The reference is sent twice, once as its own key and once placed
                        // as a quoted, escaped string inside the transactionParams string.
                        put("transactionParams", "{BillReferenceNumber: ${JSONObject.quote(item.reference)}}")
                    }

                    is PaymentItem.BusinessItem -> {
                        put("receiverIdentifierType", Features.productCodes.sourceId)
                        put("receiverIdentifier", item.shortCode)
                        // Reading this getter has a side effect: it records the business short
                        // code on the object.
                        receiverIdentifier = item.shortCode
                    }
                    else -> {}
                }
            }

            val paymentId = details.value?.data?.paymentId
            val overdraftAmount = details.value?.data?.overdraftInformation?.amount
            // All three conditions must hold. For example, an empty paymentId or a null lastAmount
            // falls through to the plain request below even when overdraft is on.
            if (isOverdraftEnabled() && !paymentId.isNullOrEmpty() && lastAmount != null) {
                overdraftAmount?.let { put("overdraftAmount", it.formatAmount()) }
                put("paymentId", paymentId)
                put("availableBalance", lastAmount!!.formatAmount())
                // apply is inline, so this return leaves the whole getter. The ContentValues built
                // so far are passed as this, and the request is tied to the SDK bill-payment
                // action.
                return singletonListOf(
                    LegacyNetworkRequest(
                        CommonUtils.INVOKE_SDK_ACTION_DEFAULT(RequestMethod.CUSTOMER_BILL_PAYMENT),
                        this
                    )
                )
            }
        }
        // Without the overdraft data, the request carries only the values and no explicit action.
        return singletonListOf(LegacyNetworkRequest(transactionValues = contentValues))
    }

    override fun buildTransactionRequest(
        destination: String,
        messageToSign: String?,
    ): LegacyNetworkRequest? {
        // A local copy shadows the property, so the flavor override changes only this request and
        // not the object's operationType.
        var operationType = operationType
        val receiverIdentifier = destinationAddress
        // destinationAddress throws when no business id exists, so this null return only covers an
        // id that is present but blank.
        if (receiverIdentifier.isBlank()) {
            return null
        }
        if (BuildFlavors.isLsFlavor()) {
            operationType = OperationCode.BUY_GOODS
        }
        val contentValues = ContentValues().apply {
            put("requestId", AppUtils.randomUuid())
            put("amount", debitAmount)
            put("currency", currency)
            put("destinationType", destinationType)
            put("destination", receiverIdentifier)
            put("commandId", commandId)
            put("operationType", operationType.code)

            // At the first ReferenceField the function returns from inside forEach and apply with
            // a transaction-details request. Keys put after that point are never reached.
            fieldsData.value.orEmpty().forEach {
                if (it is FormField.ReferenceField) {
                    put("billReferenceNumber", it.referenceNumber)
                    put("overdraftEnabled", isOverdraftEnabled())
                    return LegacyNetworkRequest(
                        action = CommonUtils.INVOKE_SDK_ACTION_DEFAULT(RequestMethod.TRANSACTION_DETAILS),
                        transactionValues = this
                    )
                }
            }
        }
        // Reached only when the form has no ReferenceField.
        throw RuntimeException("Not found bill reference number field")
    }
}
