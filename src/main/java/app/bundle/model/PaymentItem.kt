/*
 * Describes the entries that make up a payment screen: the parties paid, reference fields such as
 * bill, account, meter or control numbers, request status, bundle details, and monetary amounts.
 * Every entry exposes an itemId string fixed by its subclass, so all instances of one subclass
 * report the same id whatever their contents. Most subclasses reach the base through one of three
 * abstract groups, NamedItem, IdentifiedItem and AmountItem, which pass the id upward. Several
 * entries hold var fields, such as loading, network or transactionResponse, which can be changed
 * in place after creation.
 */
package app.bundle.model

import app.bundle.action.RequestMoney
import java.math.BigDecimal

sealed class PaymentItem {

    /**
     * Adds a display name; the itemId still comes from the constructor argument each subclass
     * passes, not from the name.
     */
    abstract class NamedItem(override val itemId: String) : PaymentItem() {
        abstract val name: String
    }

    abstract class IdentifiedItem(override val itemId: String) : PaymentItem()

    abstract class AmountItem(override val itemId: String) : PaymentItem()

    /**
     * Identifies the kind of entry rather than the instance: two ContactItem values with different
     * msisdn both report "ContactItem".
     */
    abstract val itemId: String

    data class ContactItem(
        override val name: String,
        val msisdn: String,
        val registrationStatus: Addressee.RegistrationStatus,
        val labelId: Int? = null
    ) : NamedItem("ContactItem")

    data class AgentItem(override val name: String, val agentId: String) : NamedItem("AgentItem")

    data class BusinessItem(override val name: String, val shortCode: String) :
        NamedItem("BusinessItem")

    data class MerchantItem(override val name: String, val tillNumber: String) :
        NamedItem("MerchantItem")

    data class BankItem(override val name: String, val bankId: String) : NamedItem("BankItem")

    data class SubscriptionItem(override val name: String, val subscriptionId: String) :
        NamedItem("SubscriptionItem")

    data class BillReferenceItem(val reference: String) : IdentifiedItem("BillReferenceItem")

    data class AccountNumberItem(val accountNumber: String) :
        IdentifiedItem("AccountNumberItem")

    data class ReasonItem(
        val reasonCode: Int,
        val reasonName: String
    ) : IdentifiedItem("ReasonItem")

    data class MeterNumberItem(val meterNumber: String) : IdentifiedItem("MeterNumberItem")

    /**
     * The id string here is "ControlNumber", without the Item suffix, so code that matches on
     * itemId must use that exact text.
     */
    data class ControlNumberItem(val controlNumber: String) : IdentifiedItem("ControlNumber")

    data class DescriptionItem(val description: String) : IdentifiedItem("Description")

    /**
     * name defaults to an empty string, so ManyRecipientContactItem() can be built with no
     * arguments.
     */
    data class ManyRecipientContactItem(override val name: String = "") :
        NamedItem("ManyRecipientContactItem")

    /**
     * name, network, transactionResponse and isLoading are var, and as a data class its equals and
     * hashCode read their current values, so the hash of an instance changes when one of them is
     * reassigned.
     */
    data class RecipientContactItem(
        override var name: String,
        val msisdn: String,
        val registrationStatus: Addressee.RegistrationStatus,
        val amount: BigDecimal?,
        val fee: BigDecimal?,
        val currency: String,
        var network: String?,
        val errorState: ValidationError,
        var transactionResponse: RequestResponse?,
        var isLoading: Boolean
    ) : NamedItem("RecipientContactItem")

    data class RequestMoneyDateItem(
        val date: String,
        val status: RequestMoney.RequestStatus
    ) : IdentifiedItem("RequestMoneyDateItem")

    data class RequestMoneyStatusItem(val status: RequestMoney.RequestStatus) : IdentifiedItem("RequestMoneyStatusItem")

    data class PartialAmount(
        val amount: BigDecimal?,
        val currency: String,
        var loading: Boolean? = null
    ) : AmountItem("PartialAmount")

    data class WithdrawFeeAmount(
        val amount: BigDecimal?,
        val currency: String,
        var loading: Boolean? = null,
        var payFee: Boolean = false
    ) : AmountItem("WithDrawFeeAmount")

    data class PartialInternationalAmount(
        val amount: BigDecimal?,
        val currency: String
    ) : AmountItem("PartialInternationalAmount")

    /**
     * feeType defaults to TransactionFee, so a GovernmentFee entry must pass it explicitly.
     */
    data class FeeAmount(
        val amount: BigDecimal?,
        val currency: String,
        var loading: Boolean? = null,
        val feeType: FeeType = FeeType.TransactionFee
    ) : AmountItem("FeeAmount") {
        enum class FeeType { TransactionFee, GovernmentFee }
    }

    data class TotalAmount(
        val amount: BigDecimal?,
        val currency: String,
        var loading: Boolean? = null
    ) : AmountItem("TotalAmount")

    data class ConvertedAmount(
        val amount: BigDecimal?,
        val currency: String,
        var loading: Boolean
    ) : AmountItem("ConvertedAmount")

    /**
     * Extends PaymentItem directly instead of one of the three groups, so it declares its own
     * constant itemId.
     */
    data class BundlePlanItems(var bundlePlan: BundlePlan?) : PaymentItem(){
        override val itemId: String = "bundle_plan_item"
    }

    data class NetworkItem constructor(var network: Resource<String>) :
        IdentifiedItem("NetworkItem")

    /**
     * Has no fields, so equality is by type alone.
     */
    class ConvertedItem protected constructor() : IdentifiedItem("ConvertedItem") {
        // All instances compare equal; there is no state to compare.
        override fun equals(other: Any?): Boolean = this === other || other is ConvertedItem

        /**
         * A constant 0 keeps hashCode consistent with equals, which treats every ConvertedItem as
         * equal.
         */
        override fun hashCode(): Int = 0

        override fun toString(): String = "ConvertedItem(converted=null)"
    }

    data class RateItem(
        val rate: String?,
        val currency: String,
        var loading: Boolean
    ) : IdentifiedItem("Rate")

    /**
     * Every field is a var String, so each can be reassigned after construction.
     */
    data class BundleItem(
        var keyBundle: String,
        var keyNetwork: String,
        var keyFrequency: String,
        var provider: String,
        var transactionData: String
    ) : IdentifiedItem("bundle_item")

    data class ExternalBundleItem(
        var description: String,
        var provider: String, var transactionData: String
    ) : IdentifiedItem("external_bundle_item")
}
