/*
 * Builds the one network request for the non-direct pay-person flow. It collects a request id, the
 * operation code, an optional requestMoneyId and values from the confirmation items, including the
 * payFee choice held in the withdraw fee item. It then picks one of two actions. If overdraft is
 * enabled and a payment id and available balance exist, it uses the individual-payment action with
 * overdraft keys. Otherwise it uses the plain pay-person action.
 */
package app.movemoney

import android.content.ContentValues
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.config.buildInvokeSdkActionDefault
import app.config.network.Request
import app.config.singletonListOf
import app.config2.Settings2
import app.payment.config.Features
import app.payment.core.Telco
import app.util2.AppUtils.randomUuid
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings

class PayPersonRequest(
    configSettings: ConfigSettings,
    network: Settings2?,
) : PayPersonOperation(
    configSettings = configSettings,
    network = network
) {

    /**
     * This is a getter, so each read makes a new requestId.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val values = ContentValues()

            values.put("requestId", randomUuid())
            values.put("operationType", operationType.code)
            requestMoneyId?.let { values.put("requestMoneyId", it) }

            details.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.PartialAmount -> {
                        values.put("amount", formatAmount(it.amount))
                        // Currency is only sent when the till flag is on.
                        if (Features.productCodes.isTillEnabled) {
                            values.put("currency", it.currency)
                        }
                    }
                    is PaymentItem.ContactItem -> {
                        values.put("receiver", it.msisdn)
                    }
                    is PaymentItem.NetworkItem -> {
                        // Sends the name for the shared selectedNetwork, not a value from the
                        // item, so the last writer of selectedNetwork decides it.
                        values.put("receiverNetwork", Telco.nameOf(selectedNetwork))
                    }
                    is PaymentItem.WithdrawFeeAmount -> {
                        // Eligibility is judged on firstDetails wrapped in Resource.Success. The
                        // item's payFee holds the value captured at submit time, since the field
                        // itself is set back to false after submitDetails.
                        if (hasBalance && Resource.Success(firstDetails).isVodacomEligible(
                                selectedNetwork
                            )
                        )
                            values.put("includeWithdrawalFee", it.payFee)
                    }
                    else -> Unit
                }
            }

            Features.productCodes.referenceText?.also {
                values.put("remark", it)
            }

            val overdraftPaymentId = details.value?.data?.paymentId
            val overdraftReturnedAmount = details.value?.data?.overdraftInformation?.amount
            // lastAmount becomes availableBalance, and a null value rules out the overdraft
            // branch.
            val availableBalance = lastAmount

            logger.debug(
                "getCustomerTransactionRequest paymentId=" +
                        "$overdraftPaymentId availableBalance=$availableBalance overdraftAmount=$overdraftReturnedAmount"
            )

            val request = when {
                // All three conditions must hold. For example, an empty paymentId falls through to
                // the PAY_PERSON action. overdraftAmount is only added when the returned amount is
                // non-null.
                isOverdraftEnabled() && !overdraftPaymentId.isNullOrEmpty() && availableBalance != null -> {
                    overdraftReturnedAmount?.let {
                        values.put("overdraftAmount", formatAmount(it))
                    }
                    values.put("paymentId", overdraftPaymentId)
                    values.put("availableBalance", formatAmount(availableBalance))
                    LegacyNetworkRequest(
                        action = buildInvokeSdkActionDefault(Request.RequestMethod.CUSTOMER_INDIVIDUAL_PAYMENT),
                        transactionValues = values
                    )
                }
                else -> {
                    LegacyNetworkRequest(
                        action = buildInvokeSdkActionDefault(Request.RequestMethod.PAY_PERSON),
                        transactionValues = values
                    )
                }
            }

            return singletonListOf(request)
        }
}
