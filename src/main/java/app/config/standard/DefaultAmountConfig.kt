/*
 * Supplies preset amounts and PIN settings for the standard build through AmountLimits. Airtime
 * and withdrawal amounts come from CommonUtils.listItemsOrDefault and send amounts from
 * listDefaultItems, each given this instance. Bill pay and buy goods use fixed lists, and both
 * voucher getters return empty lists. Every getter ignores the number argument.
 */
package app.config.standard

import app.config.CommonUtils
import app.payment.config.AmountLimits
import java.math.BigDecimal

class DefaultAmountConfig : AmountLimits {
    override fun getAirtimeAmounts(number: String?): List<BigDecimal> =
        CommonUtils.listItemsOrDefault(this)

    override fun getWithdrawAmounts(number: String?): List<BigDecimal> =
        CommonUtils.listItemsOrDefault(this)

    override fun getSendAmounts(number: String?): List<BigDecimal> =
        CommonUtils.listDefaultItems(this)

    override fun getPayBillAmounts(number: String?): List<BigDecimal> {
        return listOf(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
        )
    }

    override val pinLength: Int get() = 6

    /**
     * This is zero here, against four in the Google Play amount config.
     */
    override val minLength: Int get() = 0

    override fun getVoucherAmounts(number: String?): List<BigDecimal> = listOf()

    override fun getBuyGoodsAmounts(number: String?): List<BigDecimal> {
        return listOf(
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200),
            BigDecimal.valueOf(500),
            BigDecimal.valueOf(1000)
        )
    }

    override fun getAtmVoucherAmounts(number: String?): List<BigDecimal> = listOf()

}
