/*
 * Builds the one network request for the direct pay-person flow. It puts a fresh request id,
 * command and identifier-type codes from Features, and the operation code into a ContentValues
 * map. It then copies the amount and receiver from the confirmation items held in details into
 * that map. The same MSISDN fills three receiver and initiator keys. Confirmation items other than
 * PartialAmount and ContactItem add nothing.
 */
package app.movemoney

import android.content.ContentValues
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.PaymentItem
import app.config.singletonListOf
import app.payment.config.Features
import app.util2.AppUtils.randomUuid
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings

class PayPersonDirect(
    configSettings: ConfigSettings,
) : PayPersonOperation(isDirect = true, configSettings = configSettings) {

    /**
     * This is a getter, so every read builds a new map with a new requestId and returns a list
     * that holds exactly one request.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val values = ContentValues()

            values.put("requestId", randomUuid())
            values.put(
                "commandId",
                Features.transactionCodes.sendMoneyFreeName
            )
            values.put("receiverIdentifierType", Features.productCodes.categoryId)
            values.put("initIdentifierType", Features.productCodes.categoryId)
            values.put("operationType", operationType.code)

            // If details, its data or its confirmation items are null, the amount and receiver
            // keys are left out. If a type appears twice, the later item wins, because
            // ContentValues.put replaces an existing key.
            details.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.PartialAmount -> {
                        values.put("amount", formatAmount(it.amount))
                    }
                    is PaymentItem.ContactItem -> {
                        values.put("receiver", it.msisdn)
                        values.put("receiverIdentifier", it.msisdn)
                        values.put("initIdentifier", it.msisdn)
                    }
                    else -> Unit
                }
            }

            return singletonListOf(
                LegacyNetworkRequest(
                    transactionValues = values
                )
            )
        }
}
