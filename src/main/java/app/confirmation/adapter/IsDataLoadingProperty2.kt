package app.confirmation.adapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Same behaviour as IsDataLoadingProperty, bound to the same isDataLoading property.
 */
class IsDataLoadingProperty2(receiver: TransactionConfirmationAdapter) :
    MutablePropertyReference0Impl(receiver, TransactionConfirmationAdapter::class.java, "isDataLoading", "isDataLoading()Z", 0) {

    override fun get(): Any? = (receiver as TransactionConfirmationAdapter).isDataLoading
    /**
     * Null passes this cast; a non-Boolean value throws ClassCastException.
     */
    override fun set(value: Any?) { (receiver as TransactionConfirmationAdapter).isDataLoading = value as Boolean? }
}
