/*
 * Supplies fixed voucher request settings for the standard build through ConfigKeys. subtitle,
 * referenceText and noteText are null, and each other value is a constant.
 */
package app.config.standard

import app.payment.config.ConfigKeys

class DefaultVoucherConfig : ConfigKeys {
    override val buyGoodsLabel: String get() = "Buy Goods Voucher"

    override val withdrawalLabel: String get() = "Withdrawal Voucher for ATM"

    override val serviceCode: String get() = "000111"

    override val flagValue: String get() = "1"

    override val categoryId: String get() = "1"

    override val typeId: String get() = "2"

    override val subtitle: String? get() = null

    override val channelId: String get() = "2"

    override val sourceId: String get() = "4"

    override val referenceText: String? get() = null

    override val noteText: String? get() = null

    /**
     * Uses SHORT_CODE with isTillEnabled false, where the Google Play voucher config uses
     * TILL_NUMBER with tills enabled.
     */
    override val identifierType: String get() = "SHORT_CODE"

    override val paymentMode: String get() = "4"

    override val statusCode: String get() = "4"

    override val isTillEnabled: Boolean get() = false
}
