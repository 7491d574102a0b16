package app.config.standard

import app.payment.config.CodeConfig

/**
 * Only the PIN and empty codes are non-empty; every other code is an empty string.
 */
class DefaultCodeConfig : CodeConfig {
    override fun getRegistrationCode(): String = ""

    override fun getPinCode(): String = "001001"

    override fun getChangePinCode(): String = ""

    override fun getPrimaryCode(): String = ""

    override fun getSecondaryCode(): String = ""

    override fun getBalanceCode(): String = ""

    override fun getMiniStatementCode(): String = ""

    override fun getAirtimeCode(): String = ""

    override fun getEmptyCode(): String = "000001"

    override fun getReversalCode(): String = ""
}
