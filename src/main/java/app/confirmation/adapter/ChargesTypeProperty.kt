/*
 * Wraps the chargesType property of one TransactionConfirmationAdapter as a bound, mutable Kotlin
 * property reference. Get reads the field from the captured receiver, and set writes a ChargesType
 * back to that same receiver.
 */
package app.confirmation.adapter

import app.bundle.model.UpsellState as ChargesType
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ChargesTypeProperty(receiver: TransactionConfirmationAdapter) :
    MutablePropertyReference0Impl(receiver, TransactionConfirmationAdapter::class.java, "chargesType", "getChargesType()Lcom/ixvoza/mpesa/repository/movemoney/models/ChargesType;", 0) {

    override fun get(): Any? = (receiver as TransactionConfirmationAdapter).chargesType
    /**
     * A null value or one of another type fails this cast.
     */
    override fun set(value: Any?) { (receiver as TransactionConfirmationAdapter).chargesType = value as ChargesType }
}
