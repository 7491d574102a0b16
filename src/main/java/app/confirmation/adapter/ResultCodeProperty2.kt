/*
 * Bound, mutable reference to one TransactionFormAdapter's resultCode. Set accepts any Number and
 * truncates it with toInt, so 3.9 is stored as 3.
 */
package app.confirmation.adapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ResultCodeProperty2(receiver: TransactionFormAdapter) :
    MutablePropertyReference0Impl(receiver, TransactionFormAdapter::class.java, "resultCode", "getResultCode()I", 0) {

    override fun get(): Any? = (receiver as TransactionFormAdapter).resultCode
    override fun set(value: Any?) { (receiver as TransactionFormAdapter).resultCode = (value as Number).toInt() }
}
