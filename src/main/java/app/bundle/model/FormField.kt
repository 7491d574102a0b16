package app.bundle.model

import app.payment.core.Telco
import java.math.BigDecimal

/**
 * One field of a transaction form: its id, whether it must be filled, its length bounds and, in
 * each kind, the value the user entered or picked. The values are mutable: forms and writers
 * update them in place and then notify the form's observers.
 */
abstract class FormField(
    val id: String,
    val isRequired: Boolean = true,
    val minCharLength: Int = 0,
    val maxCharLength: Int = 0
) {
    class ContactField(
        id: String,
        maxCharLength: Int = 0,
        var contact: Contact = Contact(),
        var regex: String = "",
        val destinationType: String = ""
    ) : FormField(id, maxCharLength = maxCharLength)

    class AmountField(
        id: String,
        maxCharLength: Int = 0,
        val defaultValues: List<BigDecimal>? = null,
        var amount: BigDecimal = BigDecimal.ZERO,
        val currency: String? = null,
        val maxAllowedAmount: BigDecimal? = null,
        var editable: Boolean = true,
        var defaultValuesActive: Boolean = true
    ) : FormField(id, maxCharLength = maxCharLength)

    class DefaultAmountField(
        id: String,
        maxCharLength: Int = 0,
        var amount: BigDecimal = BigDecimal.ZERO,
        val maxAllowedAmount: BigDecimal? = null,
        var editable: Boolean = true
    ) : FormField(id, maxCharLength = maxCharLength)

    class IndividualAmountField(
        id: String,
        maxCharLength: Int = 0,
        val label: String = "",
        val contact: Contact = Contact(),
        var amount: BigDecimal = BigDecimal.ZERO,
        val maxAllowedAmount: BigDecimal? = null,
        var editable: Boolean = true
    ) : FormField(id, maxCharLength = maxCharLength)

    class AmountAndBalanceField(
        id: String,
        var amount: BigDecimal = BigDecimal.ZERO,
        val balance: BigDecimal? = null
    ) : FormField(id, isRequired = false)

    class NetworkField(
        id: String,
        maxCharLength: Int = 0,
        val defaultValues: List<Telco> = emptyList(),
        var network: Network2 = Network2(),
        var active: Boolean = false
    ) : FormField(id, maxCharLength = maxCharLength)

    class ReasonField(
        id: String,
        maxCharLength: Int = 0,
        val defaultValues: List<Reason> = emptyList(),
        var reason: Reason = Reason()
    ) : FormField(id, maxCharLength = maxCharLength)

    class AgentField(
        id: String,
        minCharLength: Int = 0,
        maxCharLength: Int = 0,
        var agent: Agent = Agent()
    ) : FormField(id, minCharLength = minCharLength, maxCharLength = maxCharLength)

    class BankField(id: String, maxCharLength: Int = 0, var bank: Bank = Bank()) :
        FormField(id, maxCharLength = maxCharLength)

    class BusinessField(id: String, maxCharLength: Int = 0, var business: Business = Business()) :
        FormField(id, maxCharLength = maxCharLength)

    class MerchantField(id: String, maxCharLength: Int = 0, var merchant: Merchant = Merchant()) :
        FormField(id, maxCharLength = maxCharLength)

    class TillNumberField(id: String, maxCharLength: Int = 0) :
        FormField(id, maxCharLength = maxCharLength)

    class SubscriptionField(id: String, maxCharLength: Int = 0, var subscription: Subscription = Subscription()) :
        FormField(id, maxCharLength = maxCharLength)

    class ReferenceField(id: String, maxCharLength: Int = 0, var referenceNumber: String = "") :
        FormField(id, maxCharLength = maxCharLength)

    class AccountNumberField(id: String, maxCharLength: Int = 0, var accountNumber: String = "") :
        FormField(id, maxCharLength = maxCharLength)

    class MeterNumberField(id: String, maxCharLength: Int = 0, var meterNumber: String = "") :
        FormField(id, maxCharLength = maxCharLength)

    class ControlNumberField(id: String, maxCharLength: Int = 0, var controlNumber: String = "") :
        FormField(id, maxCharLength = maxCharLength)

    class DescriptionField(id: String, maxCharLength: Int = 0, var description: String = "") :
        FormField(id, maxCharLength = maxCharLength)

    class TransactionField(
        id: String,
        minCharLength: Int = 0,
        maxCharLength: Int = 0,
        var transaction: Transaction = Transaction()
    ) : FormField(id, minCharLength = minCharLength, maxCharLength = maxCharLength)
}
