/*
 * Supplies anchored regexes for all-digit account numbers; "123456" matches both range patterns
 * but not the seven-digit one.
 */
package app.payments.feature.config

import app.payment.config.AccountPatterns

class NumberPatterns : AccountPatterns {
    override val sevenDigitPattern: String
        get() = "^([0-9]{7})$"

    override val fiveToSixDigitPattern: String
        get() = "^([0-9]{5,6})$"

    override val fiveToSevenDigitPattern: String
        get() = "^([0-9]{5,7})$"
}
