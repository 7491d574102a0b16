/*
 * Builds a withdraw-from-agent form and turns it into a single network request. reload fills
 * fieldsData with one agent field and one amount field. submitDetails turns those fields, plus the
 * server-returned details, into confirmation items: agent, amount, fees and total. It also writes
 * the agent name, id and reference into one shared business addressee. transactionItems later
 * reads the amount, currency and agent id from the confirmation items in details, so it expects
 * submitDetails to have run first. clearFields resets the fields and sets the details to an empty
 * successful confirmation.
 */
package app.movemoney

import app.config.CommonUtils
import app.util2.AppUtils.randomUuid
import app.config.notifyObserver
import app.config.orDefaultIfBlank
import app.config.singletonListOf
import android.content.ContentValues
import android.content.Context
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.Agent
import app.bundle.model.FormField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.payment.config.Features
import app.payment.modules.TransactionType
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException

class WithdrawAgentRequest(val context: Context, val configSettings: ConfigSettings) :
        TransactionFormViewModel(TransactionType.WITHDRAW_AGENT) {

    /**
     * This one BusinessAddressee instance is changed in place by submitDetails and returned by
     * transferOption, so readers see the latest agent and reference. The casts in submitDetails
     * depend on it staying a BusinessAddressee.
     */
    private val addressee: Addressee = Addressee.BusinessAddressee()
    private val direction: TransactionDetailsType = TransactionDetailsType.BOTH
    private val receiverType = "TILL_NUMBER"

    override val commandId: String = Features.transactionCodes.withdrawalName
    private val requestName: String = ServiceType.WithdrawAgent.name
    private val operationName = ScreenName.WithdrawAgent.name
    private val requestType = OperationCode.WITHDRAW_FROM_AGENT

    override val chargeMode get() = direction
    override val transferOption: Addressee get() = addressee
    override val destinationType: String get() = receiverType
    override val currencyCode get() = requestName
    override val operationType get() = requestType

    override val reference: String get() = operationName

    /**
     * Computed on every read, so each access builds new ContentValues with a fresh requestId; two
     * reads give two different ids.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {

        val data = ContentValues()
        data.put("requestId", randomUuid())
        data.put("commandId", Features.transactionCodes.withdrawalAltName)
        data.put("operationType", requestType.code)

        // If details, its data or the item list is null, no amount, currency or receiver keys are
        // added. ContentValues.put overwrites, so if there are several matching items the last one
        // wins.
        details.value?.data?.transactionConfirmationItems?.forEach {
            if (it is PaymentItem.PartialAmount) {
                data.put("amount", formatAmount(it.amount))
                data.put("currency", it.currency)
            } else if (it is PaymentItem.AgentItem) {
                data.put(
                        "receiverIdentifierType", Features.productCodes.typeId
                )
                data.put("receiverIdentifier", it.agentId)
            }
        }

        // The remark key is added only when noteText is non-null.
        Features.productCodes.noteText?.run {
            data.put("remark", this)
        }
        // simInserted=false is added only when no SIM is listed for this operator code; otherwise
        // the key is left out.
        if (CommonUtils.getSimInfoListForOperator("64004", context).isEmpty()) {
            data.put("simInserted", false)
        }

        return singletonListOf(LegacyNetworkRequest(transactionValues = data))
    }



    override fun reload() {

        // Replaces the whole field list, and the agent field starts with an empty Agent().
        // clearFields and destinationAddress depend on these two field types being present.
        fieldsData.value = listOf(
                FormField.AgentField(
                        id = "withdraw_agent", minCharLength = Features.amountLimits.minLength,
                        maxCharLength = Features.amountLimits.pinLength, agent = Agent()
                ),
                FormField.AmountField(
                        id = "withdraw_agent_amount", maxCharLength = configSettings.maxAmountLength,
                        defaultValues = Features.amountLimits.getAirtimeAmounts(currency)
                )
        )
    }

    /**
     * Fields are handled in list order, so the confirmation items follow that order. Any field
     * that is not an agent, reference or amount field throws InvalidParameterException.
     */
    override fun submitDetails(details: Resource<TransactionDetails>) {

        val transactionItems = arrayListOf<PaymentItem>()

        fieldsData.value?.forEach {
            if (it is FormField.AgentField) {
                // The agent name is picked by orDefaultIfBlank from the server's destinationName
                // and the name typed into the field. The id always comes from the field.
                val agentName: String = orDefaultIfBlank(
                        details.data?.destinationName, it.agent.name
                )
                val agentId: String = it.agent.agentId
                transactionItems.add(
                        PaymentItem.AgentItem(name = agentName, agentId = agentId)
                )
                with(addressee as Addressee.BusinessAddressee) {
                    businessName = agentName
                    shortCode = agentId
                }
            } else if (it is FormField.ReferenceField) {
                transactionItems.add(PaymentItem.BillReferenceItem(reference = it.referenceNumber))
                with(addressee as Addressee.BusinessAddressee) {
                    reference = it.referenceNumber
                }
            } else if (it is FormField.AmountField) {

                transactionItems.add(PaymentItem.PartialAmount(it.amount, currency))

                // The charges text is parsed with toBigDecimalOrNull, so text that does not parse
                // gives a fee item with a null amount rather than an exception.
                transactionItems.add(
                        PaymentItem.FeeAmount(details.data?.charges?.toBigDecimalOrNull(), currency)
                )
                // The government fee item is added only when hasPositiveAmount(details) holds.
                // governmentCharge uses toBigDecimal, which throws NumberFormatException on text
                // that does not parse.
                if (hasPositiveAmount(details)) transactionItems.add(
                        PaymentItem.FeeAmount(
                                details.data?.governmentCharge?.toBigDecimal(), currency,
                                feeType = PaymentItem.FeeAmount.FeeType.GovernmentFee
                        )
                )

                // The total starts from the entered amount and passes the optional charges to
                // addOptionalAmount; a non-null government charge is then added. For example, if
                // addOptionalAmount adds the charge, amount 100 with charges "5" and government
                // charge "1" gives a total of 106.
                var totalAmount = it.amount
                        .addOptionalAmount(
                                details.data?.charges?.toBigDecimalOrNull()
                        )
                details.data?.governmentCharge?.toBigDecimal()?.let { governmentCharge ->
                    totalAmount += governmentCharge
                }

                transactionItems.add(PaymentItem.TotalAmount(amount = totalAmount, currency = currency))

            } else {
                throw InvalidParameterException("Invalid parameter $it")
            }
        }
        updateConfirmation(details, transactionItems)
    }

    override fun clearFields() {

        fieldsData.value?.forEach {
            if (it is FormField.AgentField) {
                it.agent = Agent()
            } else if (it is FormField.AmountField) {
                it.amount = BigDecimal.ZERO
            }
        }

        // The fields were changed in place and the list reference is unchanged, so observers must
        // be told explicitly.
        fieldsData.notifyObserver()
        detailsData.value = Resource.Success(
                TransactionConfirmation(
                        transactionDetailsType = direction,
                        transactionConfirmationItems = listOf()
                )
        )
    }

    /**
     * Returns the agentId of the first agent field. It throws RuntimeException when fieldsData is
     * null or has no agent field, for example before reload.
     */
    override val destinationAddress: String get() {
        return fieldsData.value?.find { it is FormField.AgentField }?.run {
            (this as FormField.AgentField).agent.agentId
        } ?: throw RuntimeException("Not found contact field")
    }
}
