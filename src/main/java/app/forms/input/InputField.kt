/*
 * Models each kind of form input as one subclass of a sealed type. Each subclass carries an id, a
 * required flag and min and max length bounds next to the value being edited. The edited value and
 * a few flags are var properties, so an input can be changed in place, while the rest is fixed at
 * construction. Nothing here checks the bounds or the required flag against the value. Because
 * every subclass is a data class, equals, hashCode and toString include the var values, so an
 * instance's hash changes when it is edited.
 */
package app.forms.input

import app.bundle.model.Agent
import app.bundle.model.Bank
import app.bundle.model.Business
import app.bundle.model.Contact
import app.bundle.model.Merchant
import app.bundle.model.Network2
import app.bundle.model.Reason
import app.bundle.model.Subscription
import app.bundle.model.Transaction
import app.payment.core.Telco

import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings

import java.math.BigDecimal

/**
 * Being sealed, a when expression over InputField can cover every subclass without an else branch.
 * Adding a subclass makes such exhaustive when expressions fail to compile until they handle it.
 */
sealed class InputField {
    /**
     * Each subclass supplies this from its first constructor parameter, and inputId only returns
     * it.
     */
    abstract val id: String

    /**
     * The id of the form field this input edits, under which the holders write the value back.
     */
    val inputId: String
        get() = id

    /**
     * Only contact and regex can change after construction.
     */
    data class ContactInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var contact: Contact,
        var regex: String,
        val acceptedChar: String,
        val myMsisdn: String,
        val allNetworks: Boolean
    ) : InputField()

    data class BusinessInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var business: Business
    ) : InputField()

    data class MerchantInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var merchant: Merchant
    ) : InputField()

    /**
     * Holds the reference as plain text. An empty string is accepted, since nothing here compares
     * it with minLength or required.
     */
    data class ReferenceInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var reference: String
    ) : InputField()

    /**
     * maxAllowedAmount, defaultValues and currency may be null. The label is an Int here but a
     * String in IndividualAmountInput. copy() is shallow, so a copy shares the same defaultValues
     * list and configSettings.
     */
    data class AmountInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var amount: BigDecimal,
        val amountLabel: Int,
        val maxAllowedAmount: BigDecimal?,
        val amountAlwaysVisible: Boolean,
        val defaultValues: List<BigDecimal>?,
        val configSettings: ConfigSettings,
        val currency: String?,
        var isEditable: Boolean,
        var defaultValuesActive: Boolean,
    ) : InputField()

    data class AgentInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var agent: Agent
    ) : InputField()

    data class BankInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var bank: Bank
    ) : InputField()

    data class AccountNumberField(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var accountNumber: String
    ) : InputField()

    data class MeterNumberField(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var meterNumber: String
    ) : InputField()

    data class ControlNumberField(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var controlNumber: String
    ) : InputField()

    /**
     * reason is the current choice and reasonsList the fixed options; the class does not require
     * reason to be one of them.
     */
    data class ReasonInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        val reasonsList: List<Reason>,
        var reason: Reason
    ) : InputField()

    data class SubscriptionInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var subscription: Subscription
    ) : InputField()

    /**
     * networkList holds Telco values while the selection is a Network2, and the class does not
     * link the two. active can be flipped without replacing the instance.
     */
    data class NetworkInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        val networkList: List<Telco>,
        var network: Network2,
        var active: Boolean
    ) : InputField()

    data class TransactionIdInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var transaction: Transaction
    ) : InputField()

    data class DescriptionInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var description: String
    ) : InputField()

    /**
     * currentBalance is fixed and nullable, while totalAmount and currency can be updated.
     */
    data class TotalAmountAndBalanceInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var totalAmount: BigDecimal,
        val currentBalance: BigDecimal?,
        var currency: String?,
    ) : InputField()

    /**
     * Same shape as AmountInput without the default value list, except that currency is mutable
     * here.
     */
    data class DefaultAmountInput(
        override val id: String,
        val required: Boolean,
        val minLength: Int,
        val maxLength: Int,
        var amount: BigDecimal,
        val amountLabel: Int,
        val maxAllowedAmount: BigDecimal?,
        val amountAlwaysVisible: Boolean,
        val configSettings: ConfigSettings,
        var isEditable: Boolean,
        var currency: String?
    ) : InputField()

    /**
     * The defaults start an input as required, with a zero amount, a null currency and editable. A
     * caller must pass id, minLength, maxLength, amountLabel, maxAllowedAmount and configSettings.
     * Skipping required or amount means passing the later arguments by name.
     */
    data class IndividualAmountInput(
        override val id: String,
        val required: Boolean = true,
        val minLength: Int,
        val maxLength: Int,
        var amount: BigDecimal = BigDecimal(0),
        val amountLabel: String,
        val maxAllowedAmount: BigDecimal?,
        val configSettings: ConfigSettings,
        val currency: String? = null,
        var isEditable: Boolean = true,
    ) : InputField()
}
