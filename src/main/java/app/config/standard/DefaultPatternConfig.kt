/*
 * Holds account-number regexes for exactly seven, five to six, or five to seven digits. For
 * example, "123456" passes the last two but not the first.
 */
package app.config.standard

import app.payment.config.AccountPatterns

class DefaultPatternConfig : AccountPatterns {
    override val sevenDigitPattern: String get() = "^([0-9]{7})$"

    override val fiveToSixDigitPattern: String get() = "^([0-9]{5,6})$"

    override val fiveToSevenDigitPattern: String get() = "^([0-9]{5,7})$"
}
