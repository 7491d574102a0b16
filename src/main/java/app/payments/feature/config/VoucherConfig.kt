/*
 * Holds constant voucher and payment configuration values. Nothing depends on input or
 * environment, and each nullable text property always reads as null.
 */
package app.payments.feature.config

import app.payment.config.ConfigKeys

class VoucherConfig : ConfigKeys {
    override val flagValue: String
        get() = "1"
    override val isTillEnabled: Boolean
        get() = true
    override val subtitle: String?
        get() = null
    override val serviceCode: String
        get() = "747576"
    override val withdrawalLabel: String
        get() = "Withdrawal Voucher for ATM"
    override val referenceText: String?
        get() = null
    /**
     * Several identifiers share values: typeId and channelId are "2", sourceId, paymentMode and
     * statusCode are all "4", and flagValue and categoryId are both "1".
     */
    override val typeId: String
        get() = "2"
    override val sourceId: String
        get() = "4"
    override val noteText: String?
        get() = null
    override val paymentMode: String
        get() = "4"
    override val statusCode: String
        get() = "4"
    override val identifierType: String
        get() = "SHORT_CODE"
    override val buyGoodsLabel: String
        get() = "Buy Goods Voucher"
    override val channelId: String
        get() = "2"
    override val categoryId: String
        get() = "1"

}
