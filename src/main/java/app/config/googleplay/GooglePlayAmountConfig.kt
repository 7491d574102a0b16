/*
 * Supplies the preset amounts offered for each payment type, plus the PIN length settings, to
 * callers that read them through AmountLimits. Every amount getter ignores its number argument, so
 * the same choices come back whatever account is passed, and each call builds a new list. Send
 * amounts are delegated to CommonUtils with this instance, and both voucher getters return empty
 * lists.
 */
package app.config.googleplay

import app.config.CommonUtils
import app.payment.config.AmountLimits
import java.math.BigDecimal

class GooglePlayAmountConfig : AmountLimits {
    override fun getAirtimeAmounts(number: String?): List<BigDecimal> {
        return listOf(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200)
        )
    }

    override fun getWithdrawAmounts(number: String?): List<BigDecimal> {
        return listOf(
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
            BigDecimal.valueOf(200)
        )
    }

    /**
     * Passes this object itself to CommonUtils instead of building a fixed list here.
     */
    override fun getSendAmounts(number: String?): List<BigDecimal> =
        CommonUtils.listDefaultItems(this)

    override fun getPayBillAmounts(number: String?): List<BigDecimal> {
        return listOf(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100)
        )
    }

    override val pinLength: Int get() = 8

    override val minLength: Int get() = 4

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
