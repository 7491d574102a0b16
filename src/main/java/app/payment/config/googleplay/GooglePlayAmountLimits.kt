/*
 * Preset amounts that Features picks for Drc builds. Airtime, withdraw, send, pay-bill and
 * buy-goods all use the one currency-based list from amountsFor, while voucher and ATM-voucher get
 * no presets.
 */
package app.payment.config.googleplay

import app.codes.Currency
import app.payment.config.AmountLimits
import java.math.BigDecimal

class GooglePlayAmountLimits : AmountLimits {
    override fun getAirtimeAmounts(currency: String?): List<BigDecimal> = amountsFor(currency)
    override fun getWithdrawAmounts(currency: String?): List<BigDecimal> = amountsFor(currency)
    override fun getSendAmounts(currency: String?): List<BigDecimal> = amountsFor(currency)
    override fun getPayBillAmounts(currency: String?): List<BigDecimal> = amountsFor(currency)
    /**
     * Voucher and ATM-voucher return no presets, whatever the currency.
     */
    override fun getVoucherAmounts(currency: String?): List<BigDecimal> = emptyList()
    override fun getBuyGoodsAmounts(currency: String?): List<BigDecimal> = amountsFor(currency)
    override fun getAtmVoucherAmounts(currency: String?): List<BigDecimal> = emptyList()
    override val pinLength: Int = 6
    override val minLength: Int = 0

    /**
     * Compares the string with enum names, so "CDF" gives 10000, 20000, 50000 and 100000, while
     * "USD" gives 10, 20, 50 and 100. Null, lowercase "usd" or any other code falls to else, which
     * repeats the CDF list. Each call builds a new list.
     */
    fun amountsFor(currency: String?): List<BigDecimal> = when (currency) {
        Currency.CDF.name -> listOf(
            BigDecimal.valueOf(10000),
            BigDecimal.valueOf(20000),
            BigDecimal.valueOf(50000),
            BigDecimal.valueOf(100000),
        )
        Currency.USD.name -> listOf(
            BigDecimal.valueOf(10),
            BigDecimal.valueOf(20),
            BigDecimal.valueOf(50),
            BigDecimal.valueOf(100),
        )
        else -> listOf(
            BigDecimal.valueOf(10000),
            BigDecimal.valueOf(20000),
            BigDecimal.valueOf(50000),
            BigDecimal.valueOf(100000),
        )
    }
}
