/*
 * Holds account-number regexes. fiveToSevenDigitPattern and fiveToSixDigitPattern both accept four
 * to eight digits, so "1234" matches and "123" does not.
 */
package app.config.googleplay

import app.payment.config.AccountPatterns

class GooglePlayPatternConfig : AccountPatterns {
    override val fiveToSevenDigitPattern: String get() = "^([0-9]{4,8})$"
    override val sevenDigitPattern: String get() = "^([0-9]{7})$"
    override val fiveToSixDigitPattern: String get() = "^([0-9]{4,8})$"
}
