/*
 * Builds a single ATM withdrawal request for the msisdn given at construction. There are no form
 * fields: reload, submitDetails and clearFields do nothing, and transferOption is null.
 * transactionItems puts the msisdn in both receiver and receiverIdentifier. It shapes
 * transactionParams according to the build flavor.
 */
package app.movemoney

import app.util2.AppUtils.randomUuid
import app.config.singletonListOf
import android.content.ContentValues
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.Resource
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config3.BuildFlavors
import app.payment.config.Features
import app.payment.modules.TransactionType

/**
 * Atm Withdraw
 */
class WithdrawAtmRequest(var msisdn: String) : TransactionFormViewModel(TransactionType.WITHDRAW_ATM) {

    private val direction: TransactionDetailsType = TransactionDetailsType.NONE
    private val receiverType = "UNKNOWN"
    private val remark = ""
    private val requestName: String = ServiceType.WithdrawATM.name
    private val operationName = ScreenName.WithdrawCash.name
    private val requestType = OperationCode.WITHDRAW_FROM_ATM


    override val chargeMode get() = direction
    override val transferOption: Addressee? get() = null
    override val destinationType: String get() = receiverType
    override val currencyCode get() = requestName
    override val operationType get() = requestType
    override val reference: String get() = operationName

    /**
     * Recomputed on every read, so each access gets a new requestId.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {

        val data = ContentValues()
        data.put("requestId", randomUuid())
        data.put("commandId", Features.transactionCodes.atmVoucherName)
        data.put("operationType", requestType.code)

        val productCodes = Features.productCodes
        data.put("receiverIdentifierType", productCodes.flagValue)
        data.put("receiver", msisdn)
        data.put("receiverIdentifier", msisdn)

        // In the Mz flavor, transactionParams carries only ShortCode and ReasonType is a separate
        // key. Otherwise ReasonType sits inside the JSON text, for example a label X gives
        // {"ReasonType": "X"}. The values are concatenated in without escaping.
        if (BuildFlavors.isMzFlavor()) {
            data.put(
                    "transactionParams",
                    "{\"ShortCode\": \"" + Features.paymentCodes.emptyCode + "\"}"
            )
            data.put("ReasonType", productCodes.withdrawalLabel)
        } else {
            data.put(
                    "transactionParams",
                    "{\"ReasonType\": \"" + productCodes.withdrawalLabel + "\"}"
            )
        }
        return singletonListOf(LegacyNetworkRequest(transactionValues = data))
    }

    /**
     * The overridden commandId is the empty remark. The command actually sent goes under the
     * "commandId" key from Features.transactionCodes.
     */
    override val commandId: String get() = remark

    /**
     * This request has no form fields, so there is nothing to load, submit or clear.
     */
    override fun reload() {

    }

    override fun submitDetails(details: Resource<TransactionDetails>) {

    }

    override fun clearFields() {

    }


}
