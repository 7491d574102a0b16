package app.config.standard

import app.payment.config.AccountPatterns

class DefaultPatternConfig : AccountPatterns {
    override fun getSevenDigitPattern(): String = "^([0-9]{7})$"

    /**
     * "12345" and "123456" match, but "1234" and "1234567" do not.
     */
    override fun getFiveToSixDigitPattern(): String = "^([0-9]{5,6})$"

    override fun getFiveToSevenDigitPattern(): String = "^([0-9]{5,7})$"
}
