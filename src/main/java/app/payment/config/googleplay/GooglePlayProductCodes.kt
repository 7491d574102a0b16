/*
 * Fixed product and display values that Features picks for Drc builds. Numeric ids are held as
 * strings, the identifier type is SHORT_CODE, the till flag is true, and English labels cover
 * airtime, vouchers, send money and cash out.
 */
package app.payment.config.googleplay

import app.payment.config.ConfigKeys

class GooglePlayProductCodes : ConfigKeys {
    override val flagValue: String = "1"
    override val categoryId: String = "1"
    override val serviceCode: String = "1300"
    override val typeId: String = "2"
    override val channelId: String = "2"
    override val identifierType: String = "SHORT_CODE"
    override val isTillEnabled: Boolean = true
    override val subtitle: String = "Buy Airtime"
    override val buyGoodsLabel: String = "Buy Goods Voucher"
    override val withdrawalLabel: String = "Withdrawal Voucher for ATM"
    override val referenceText: String = "Send Money to number"
    override val noteText: String = "Cash Out"
    override val sourceId: String = "4"
    override val paymentMode: String = "4"
    override val statusCode: String = "4"
}
