/*
 * A mutable property reference bound to one FormField that reads and writes its amount by casting
 * it to FormField.AmountField. Any other receiver type makes get or set throw ClassCastException.
 */
package app.movemoney

import app.bundle.model.FormField
import java.math.BigDecimal
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AmountFieldAmountReference(receiver: FormField) :
    MutablePropertyReference0Impl(
        receiver,
        FormField.AmountField::class.java,
        "amount",
        "getAmount()Ljava/math/BigDecimal;",
        0
    ) {
    override fun get(): Any? = (receiver as FormField.AmountField).amount

    override fun set(value: Any?) {
        (receiver as FormField.AmountField).amount = value as BigDecimal
    }
}
