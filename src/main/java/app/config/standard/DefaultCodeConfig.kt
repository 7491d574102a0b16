/*
 * Provides service codes for the standard build. pinCode and emptyCode are the only non-empty
 * values, and every other getter returns an empty string.
 */
package app.config.standard

import app.payment.config.CodeConfig

class DefaultCodeConfig : CodeConfig {
    override val registrationCode: String get() = ""

    override val pinCode: String get() = "001001"

    override val changePinCode: String get() = ""

    override val primaryCode: String get() = ""

    override val secondaryCode: String get() = ""

    override val balanceCode: String get() = ""

    override val miniStatementCode: String get() = ""

    override val airtimeCode: String get() = ""

    override val emptyCode: String get() = "000001"

    override val reversalCode: String get() = ""
}
