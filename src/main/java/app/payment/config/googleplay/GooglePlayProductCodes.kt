package app.payment.config.googleplay

import app.payment.config.ConfigKeys

/**
 * Short codes repeat across products. Airtime and cash-out share 1, pay-person and top-up share 2,
 * and all three CodeFour values are 4.
 */
class GooglePlayProductCodes : ConfigKeys {
    override val airtimeShortCode: String = "1"
    override val cashOutShortCode: String = "1"
    override val payBillShortCode: String = "1300"
    override val payPersonShortCode: String = "2"
    override val topUpShortCode: String = "2"
    override val shortCodeKey: String = "SHORT_CODE"
    override val isEnabled: Boolean = true
    override val buyAirtimeLabel: String = "Buy Airtime"
    override val buyGoodsLabel: String = "Buy Goods Voucher"
    override val atmVoucherLabel: String = "Withdrawal Voucher for ATM"
    override val sendMoneyLabel: String = "Send Money to number"
    override val cashOutLabel: String = "Cash Out"
    override val payBillCodeFour: String = "4"
    override val withdrawCodeFour: String = "4"
    override val airtimeCodeFour: String = "4"
}
