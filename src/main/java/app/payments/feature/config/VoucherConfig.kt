package app.payments.feature.config

import app.payment.config.ConfigKeys

/**
 * Codes are not unique: pay bill, buy goods and withdraw all return "4", and send money and
 * airtime both return "2".
 */
class VoucherConfig : ConfigKeys {
    override val primaryCode: String
        get() = "1"
    override val isEnabled: Boolean
        get() = true
    /**
     * Always null here, so callers must handle the null case.
     */
    override val secondaryCode: String?
        get() = null
    override val voucherTypeCode: String
        get() = "747576"
    override val atmVoucherTitle: String
        get() = "Withdrawal Voucher for ATM"
    override val fallbackCode: String?
        get() = null
    override val sendMoneyCode: String
        get() = "2"
    override val payBillCode: String
        get() = "4"
    override val optionalCode: String?
        get() = null
    override val buyGoodsCode: String
        get() = "4"
    override val withdrawCode: String
        get() = "4"
    override val shortCodeLabel: String
        get() = "SHORT_CODE"
    override val buyGoodsTitle: String
        get() = "Buy Goods Voucher"
    override val airtimeCode: String
        get() = "2"
    override val topUpCode: String
        get() = "1"

}
