/*
 * Offers a one-field form for entering a transaction id and builds requests that act on that id.
 * reload sets a single transaction field, and clearFields swaps in an empty Transaction and
 * notifies observers. transactionId reads the id from the first transaction field.
 * transactionItems uses it to build a reverse request, and buildTransactionRequest uses it to
 * build a search request. Both requests therefore throw if no transaction field is present.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ScreenName
import app.bundle.model.Addressee
import app.bundle.model.Addressee.ContactAddressee
import app.bundle.model.FormField.TransactionField
import app.bundle.model.LegacyNetworkRequest
import app.bundle.model.Resource
import app.bundle.model.Transaction
import app.bundle.model.TransactionDetails
import app.bundle.model.TransactionDetailsType
import app.codes.OperationCode
import app.config.CommonUtils
import app.config.CommonUtils.notifyObserver
import app.config.network.Request
import app.payment.modules.TransactionType

class ReverseTransaction : TransactionFormViewModel(TransactionType.REVERSE_TRANSACTION) {

    override val transferOption: Addressee = ContactAddressee()
    override val chargeMode: TransactionDetailsType = TransactionDetailsType.NONE
    override val destinationType: String = "MSISDN"
    override val commandId: String = ""
    override val currencyCode: String = ScreenName.ReverseTransaction.name
    override val reference: String = ScreenName.ReverseTransaction.name
    override val operationType: OperationCode = OperationCode.UNDEFINED_REQUEST

    override fun reload() {
        // The id must be between 1 and 15 characters. Setting the new list discards any previously
        // entered transaction.
        fieldsData.setValue(CommonUtils.singletonListOf(TransactionField(id = "move_money_transaction_id", minCharLength = 1, maxCharLength = 15, transaction = Transaction())))
    }

    /**
     * Only transaction fields are reset; other field types in the list are left untouched.
     */
    override fun clearFields() {
        fields.value?.forEach {
            if (it is TransactionField) {
                it.transaction = Transaction()
            }
        }
        fieldsData.notifyObserver()
    }

    /**
     * Returns the id from the first transaction field. It throws RuntimeException when there is
     * none or `fields` has no value.
     */
    val transactionId: String
        get() {
            fields.value?.forEach {
                if (it is TransactionField) {
                    return it.transaction.transactionId
                }
            }
            throw RuntimeException("Not found transaction field")
        }

    override fun submitDetails(details: Resource<TransactionDetails>) {
    }

    /**
     * Each read builds a new reverse request in native flow, carrying only the current transaction
     * id.
     */
    override val transactionItems: List<LegacyNetworkRequest>
        get() {
            val action = CommonUtils.buildInvokeSdkActionDefault(Request.RequestMethod.REVERSE_TRANSACTION, nativeFlow = true)

            val values = ContentValues()
            values.put("transactionId", transactionId)
            return CommonUtils.singletonListOf(LegacyNetworkRequest(action, values))
        }

    /**
     * The destination and amount arguments are ignored. The search request carries the same
     * transaction id as the reverse request.
     */
    override fun buildTransactionRequest(destination: String, amount : String?): LegacyNetworkRequest? {
        val action = CommonUtils.buildInvokeSdkActionDefault(Request.RequestMethod.SEARCH_TRANSACTION, nativeFlow = true)

        val values = ContentValues()
        values.put("transactionId", transactionId)
        return LegacyNetworkRequest(action, values)
    }
}
