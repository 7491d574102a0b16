/*
 * A property reference bound to a FormField that gets and sets its amount after casting it to
 * FormField.DefaultAmountField. A receiver of another type throws ClassCastException when
 * accessed.
 */
package app.movemoney

import app.bundle.model.FormField
import java.math.BigDecimal
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DefaultAmountFieldAmountReference(receiver: FormField) :
    MutablePropertyReference0Impl(
        receiver,
        FormField.DefaultAmountField::class.java,
        "amount",
        "getAmount()Ljava/math/BigDecimal;",
        0
    ) {
    override fun get(): Any? = (receiver as FormField.DefaultAmountField).amount

    override fun set(value: Any?) {
        (receiver as FormField.DefaultAmountField).amount = value as BigDecimal
    }
}
