/*
 * A property reference for the amount of an IndividualAmountField whose constructor accepts only
 * that type. Because of this, the casts in get and set cannot fail, unlike the references that
 * take any FormField.
 */
package app.movemoney

import app.bundle.model.FormField
import java.math.BigDecimal
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IndividualAmountFieldTypedAmountReference(receiver: app.bundle.model.FormField.IndividualAmountField) :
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
