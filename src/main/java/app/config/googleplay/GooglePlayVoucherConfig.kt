/*
 * Supplies fixed voucher request settings through ConfigKeys. Every value is a constant string
 * except three: subtitle, referenceText and noteText are null, and isTillEnabled is true. The
 * identifier type is TILL_NUMBER.
 */
package app.config.googleplay

import app.payment.config.ConfigKeys

class GooglePlayVoucherConfig : ConfigKeys {
    override val buyGoodsLabel get() = "Buy Goods Voucher"
    override val withdrawalLabel get() = "Withdrawal Voucher for ATM"
    override val serviceCode get() = "814011"
    override val flagValue get() = "1"
    override val categoryId get() = "1"
    override val typeId get() = "2"
    override val subtitle: String? get() = null
    override val channelId get() = "2"
    override val sourceId get() = "2"
    override val referenceText: String? get() = null
    override val noteText: String? get() = null
    override val identifierType get() = "TILL_NUMBER"
    override val paymentMode get() = "4"
    override val statusCode get() = "4"
    override val isTillEnabled get() = true
}
