/*
 * Fixed telco lists and a label lookup per transaction type, all held in one object.
 */
package app.payment.core

import app.config.singletonListOf
import app.config.toListOf
import app.payment.core.Telco.AIRTEL
import app.payment.core.Telco.HALOTEL
import app.payment.core.Telco.SMILE
import app.payment.core.Telco.TIGO
import app.payment.core.Telco.TTCL
import app.payment.core.Telco.VODACOM
import app.payment.modules.TransactionType

/**
 * The operator groups the forms allow, and the policy label of each transaction type.
 */
object OperatorGroups {
/**
 * Written out by hand and leaves out ZANTEL.
 */
val standard: List<Telco> = listOf(AIRTEL, HALOTEL, SMILE, TIGO, TTCL, VODACOM)
val vodacomOnly: List<Telco> = VODACOM.singletonListOf()
/**
 * Built from Telco.values() rather than listed by hand.
 */
val all: List<Telco> = Telco.values().toListOf()
/**
 * Only PAY_PERSON and TOP_UP have a label; every other type gets an empty string.
 */
fun labelFor(transactionType: TransactionType): String = when(transactionType) {
    TransactionType.PAY_PERSON -> "PayPerson"
    TransactionType.TOP_UP -> "TopUp"
    else -> ""
}
}
