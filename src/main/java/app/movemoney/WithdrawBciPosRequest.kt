/*
 * Builds a single BCI POS withdrawal request for the msisdn given at construction. There are no
 * form fields, so reload, submitDetails and clearFields do nothing, and transferOption is null.
 * transactionItems sends the msisdn as receiver and receiverIdentifier under the buy-goods voucher
 * command. Unlike the ATM request, it adds no operationType key, and the operationType property is
 * UNDEFINED_REQUEST.
 */
package app.movemoney

import app.config.CommonUtils
import app.util2.AppUtils.randomUuid
import app.config.singletonListOf
import android.content.ContentValues
import android.content.Context
import app.analytics.ScreenName
import app.analytics.ServiceType
import app.bundle.model.Addressee
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.Resource
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.payment.config.Features
import app.payment.modules.TransactionType

class WithdrawBciPosRequest(
        val context: Context, var msisdn: String
) : TransactionFormViewModel(TransactionType.WITHDRAW_BCI_POS) {

    private val direction: TransactionDetailsType = TransactionDetailsType.NONE
    private val receiverType = "UNKNOWN"
    private val remark = ""
    private val requestName: String = ServiceType.WithdrawBciPos.name
    private val operationName = ScreenName.WithdrawBciPos.name
    private val requestType = OperationCode.UNDEFINED_REQUEST

    override val chargeMode get() = direction
    override val transferOption: Addressee? get() = null
    override val destinationType: String get() = receiverType
    override val currencyCode get() = requestName
    override val operationType get() = requestType
    override val reference: String get() = operationName

    /**
     * Each read builds new ContentValues with a fresh requestId.
     */
    override val transactionItems: List<LegacyNetworkRequest> get() {

        val data = ContentValues()
        data.put("requestId", randomUuid())
        data.put("commandId", Features.transactionCodes.buyGoodsVoucherName)
        data.put("receiverIdentifierType", Features.productCodes.flagValue)
        data.put("receiver", msisdn)
        data.put("receiverIdentifier", msisdn)
        // This uses productCodes.buyGoodsLabel, while the ATM request uses withdrawalLabel.
        data.put(
                "transactionParams",
                "{\"ReasonType\": \"" + Features.productCodes.buyGoodsLabel + "\"}"
        )
        // simInserted=false is added only when no SIM is listed for this operator code; otherwise
        // the key is absent.
        if (CommonUtils.getSimInfoListForOperator("64004", context).isEmpty()) {
            data.put("simInserted", false)
        }
        return singletonListOf(LegacyNetworkRequest(transactionValues = data))
    }

    /**
     * The overridden commandId is the empty remark. The command sent goes under the "commandId"
     * key from buyGoodsVoucherName.
     */
    override val commandId: String get() = remark

    /**
     * There are no fields to load, submit or clear for this request.
     */
    override fun reload() {

    }

    override fun submitDetails(details: Resource<TransactionDetails>) {

    }

    override fun clearFields() {

    }


}
