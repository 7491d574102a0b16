/*
 * Exposes the isDataLoading flag of one TransactionConfirmationAdapter as a bound, mutable
 * property reference. Get reads the flag from the captured receiver, and set writes a Boolean back
 * to it.
 */
package app.confirmation.adapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IsDataLoadingProperty(receiver: TransactionConfirmationAdapter) :
    MutablePropertyReference0Impl(receiver, TransactionConfirmationAdapter::class.java, "isDataLoading", "isDataLoading()Z", 0) {

    override fun get(): Any? = (receiver as TransactionConfirmationAdapter).isDataLoading
    /**
     * A null or non-Boolean value fails this cast.
     */
    override fun set(value: Any?) { (receiver as TransactionConfirmationAdapter).isDataLoading = value as Boolean }
}
