/*
 * A mutable property reference over a FormField receiver that reads and writes the amount of
 * FormField.IndividualAmountField through a cast. Passing a different FormField subtype fails only
 * when get or set runs.
 */
package app.movemoney

import app.bundle.model.FormField
import java.math.BigDecimal
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IndividualAmountFieldAmountReference(receiver: FormField) :
    MutablePropertyReference0Impl(
        receiver,
        FormField.IndividualAmountField::class.java,
        "amount",
        "getAmount()Ljava/math/BigDecimal;",
        0
    ) {
    override fun get(): Any? = (receiver as FormField.IndividualAmountField).amount

    override fun set(value: Any?) {
        (receiver as FormField.IndividualAmountField).amount = value as BigDecimal
    }
}
