package app.config.standard

import app.payment.config.ConfigKeys

/**
 * This differs from the Google Play voucher config only in service code, source id "4", SHORT_CODE
 * and a disabled till.
 */
class DefaultVoucherConfig : ConfigKeys {
    override fun getBuyGoodsLabel(): String = "Buy Goods Voucher"

    override fun getWithdrawalLabel(): String = "Withdrawal Voucher for ATM"

    override fun getServiceCode(): String = "000111"

    override fun getFlagValue(): String = "1"

    override fun getCategoryId(): String = "1"

    override fun getTypeId(): String = "2"

    override fun getSubtitle(): String? = null

    override fun getChannelId(): String = "2"

    override fun getSourceId(): String = "4"

    override fun getReferenceText(): String? = null

    override fun getNoteText(): String? = null

    override fun getIdentifierType(): String = "SHORT_CODE"

    override fun getPaymentMode(): String = "4"

    override fun getStatusCode(): String = "4"

    override fun isTillEnabled(): Boolean = false
}
