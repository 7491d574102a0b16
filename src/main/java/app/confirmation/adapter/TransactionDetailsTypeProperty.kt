/*
 * Bound, mutable reference to one TransactionConfirmationAdapter's transactionDetailsType. Get
 * returns the receiver's current value, and set casts its argument to TransactionDetailsType, so a
 * null or another type throws.
 */
package app.confirmation.adapter

import app.bundle.model.TransactionDetailsType
import kotlin.jvm.internal.MutablePropertyReference0Impl

class TransactionDetailsTypeProperty(receiver: TransactionConfirmationAdapter) :
    MutablePropertyReference0Impl(receiver, TransactionConfirmationAdapter::class.java, "transactionDetailsType", "getTransactionDetailsType()Lcom/ixvoza/mpesa/repository/movemoney/models/TransactionDetailsType;", 0) {

    override fun get(): Any? = (receiver as TransactionConfirmationAdapter).transactionDetailsType
    override fun set(value: Any?) { (receiver as TransactionConfirmationAdapter).transactionDetailsType = value as TransactionDetailsType }
}
