package app.config.googleplay

import app.payment.config.ConfigKeys

/**
 * Subtitle, reference and note are null. The service code, source id "2", TILL_NUMBER and the
 * enabled till differ from the default config.
 */
class GooglePlayVoucherConfig : ConfigKeys {
    override fun getBuyGoodsLabel() = "Buy Goods Voucher"
    override fun getWithdrawalLabel() = "Withdrawal Voucher for ATM"
    override fun getServiceCode() = "814011"
    override fun getFlagValue() = "1"
    override fun getCategoryId() = "1"
    override fun getTypeId() = "2"
    override fun getSubtitle(): String? = null
    override fun getChannelId() = "2"
    override fun getSourceId() = "2"
    override fun getReferenceText(): String? = null
    override fun getNoteText(): String? = null
    override fun getIdentifierType() = "TILL_NUMBER"
    override fun getPaymentMode() = "4"
    override fun getStatusCode() = "4"
    override fun isTillEnabled() = true
}
