package app.config.googleplay

import app.payment.config.AccountPatterns

class GooglePlayPatternConfig : AccountPatterns {
    /**
     * This and getFiveToSixDigitPattern both accept 4 to 8 digits across the whole string.
     */
    override fun getFiveToSevenDigitPattern(): String = "^([0-9]{4,8})$"
    override fun getSevenDigitPattern(): String = "^([0-9]{7})$"
    override fun getFiveToSixDigitPattern(): String = "^([0-9]{4,8})$"
}
