/*
 * Declares setters that each take a String key and one value. The value is an app model object, a
 * plain string, a BigDecimal amount or a PickRequestType.
 */
package app.confirmation.adapter

import app.bundle.model.Bank
import app.bundle.model.Business
import app.bundle.model.Agent
import app.bundle.model.Contact
import app.bundle.model.Merchant
import app.bundle.model.Network2
import app.bundle.model.Reason
import app.bundle.model.Subscription
import app.bundle.model.Transaction
import java.math.BigDecimal

interface TransactionFieldWriter {
    fun putLimit(key: String, contact: Contact)
    fun putDestination(key: String, reason: Reason)
    fun putTransactionType(key: String, subscription: Subscription)
    fun putProvider(key: String, agent: Agent)
    fun putStatus(key: String, status: String)
    fun putPickRequest(key: String, it: PickRequestType)
    fun putMessage(key: String, msg: String)
    fun putRecipient(key: String, recipient: Merchant)
    fun putReference(key: String, reference: String)
    /**
     * Taking a BigDecimal keeps the amount's exact decimal digits and scale instead of passing it
     * through floating point.
     */
    fun putAmount(key: String, amount: BigDecimal)
    /**
     * putBank and putPaymentSource take the picked or typed value as is.
     */
    fun putBank(key: String, bank: Bank)
    fun putPaymentSource(key: String, paymentSource: Transaction)
    fun putNotes(key: String, notes: Network2)
    fun putAccountName(key: String, accountName: String)
    fun putChargeLabel(key: String, chargeLabel: String)
    fun putFee(key: String, fee: Business)

    /**
     * Kinds of request passed to putPickRequest: picking a contact, business, bank or QR code,
     * plus a QR-code error case.
     */
    enum class PickRequestType {
        PICK_CONTACT,
        PICK_BUSINESS,
        PICK_BANK,
        PICK_QR_CODE,
        QR_CODE_ERROR
    }
}
