/*
 * Regexes that Features picks for Drc builds. Each is anchored at both ends and allows only the
 * digits 0-9: exactly seven, five to six, or five to seven of them.
 */
package app.payment.config.googleplay

import app.payment.config.AccountPatterns

class GooglePlayAccountPatterns : AccountPatterns {
    override val sevenDigitPattern: String = "^([0-9]{7})$"
    override val fiveToSixDigitPattern: String = "^([0-9]{5,6})$"
    override val fiveToSevenDigitPattern: String = "^([0-9]{5,7})$"
}
