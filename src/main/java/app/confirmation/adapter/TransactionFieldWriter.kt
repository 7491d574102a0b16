package app.confirmation.adapter

import app.bundle.model.Bank
import app.bundle.model.Business
import app.bundle.model.Country
import app.bundle.model.Destination
import app.bundle.model.Merchant
import app.bundle.model.Network2
import app.bundle.model.Provider
import app.bundle.model.Transaction
import app.bundle.model.TransactionType
import java.math.BigDecimal

/**
 * Each put stores one value under a key the caller chooses. The parameter types, not the method
 * names, fix what each accepts.
 */
interface TransactionFieldWriter {
    fun putLimit(key: String, country: Country)
    fun putDestination(key: String, destination: Destination)
    fun putTransactionType(key: String, transactionType: TransactionType)
    fun putProvider(key: String, provider: Provider)
    fun putStatus(key: String, status: String)
    fun putPickRequest(key: String, it: PickRequestType)
    fun putMessage(key: String, msg: String)
    fun putRecipient(key: String, recipient: Merchant)
    fun putReference(key: String, reference: String)
    fun putAmount(key: String, amount: BigDecimal)
    /**
     * putBank and putPaymentSource are the only writers that accept null.
     */
    fun putBank(key: String, bank: Bank?)
    fun putPaymentSource(key: String, paymentSource: Transaction?)
    fun putNotes(key: String, notes: Network2)
    fun putAccountName(key: String, accountName: String)
    fun putChargeLabel(key: String, chargeLabel: String)
    fun putFee(key: String, fee: Business)

    /**
     * QR_CODE_ERROR sits among the pick requests. Inserting a constant mid-list shifts the ordinal
     * of every later one.
     */
    enum class PickRequestType {
        PICK_CONTACT,
        PICK_BUSINESS,
        PICK_BANK,
        PICK_QR_CODE,
        QR_CODE_ERROR
    }
}
