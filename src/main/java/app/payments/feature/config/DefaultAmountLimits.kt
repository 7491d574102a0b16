/*
 * Gives preset amount choices for each payment type, plus PIN and minimum length values. Every
 * amount getter ignores its key argument and builds a new list on each call.
 */
package app.payments.feature.config

import app.config.listDefaultItems
import app.config.listItemsOrDefault
import java.math.BigDecimal

class DefaultAmountLimits : app.payment.config.AmountLimits {
    /**
     * Airtime here and withdraw below both delegate to listItemsOrDefault, while send amounts come
     * from listDefaultItems.
     */
    override fun getAirtimeAmounts(key: String?): List<BigDecimal> =
        listItemsOrDefault()

    override val pinLength: Int
        get() = 6

    override fun getWithdrawAmounts(key: String?): List<BigDecimal> =
        listItemsOrDefault()

    override fun getSendAmounts(key: String?): List<BigDecimal> =
        listDefaultItems()

    /**
     * The fixed lists each hold four ascending values and come from asList, so they are fixed-size
     * views that reject add or remove.
     */
    override fun getPayBillAmounts(key: String?): List<BigDecimal> =
        arrayOf(BigDecimal.valueOf(500), BigDecimal.valueOf(1000), BigDecimal.valueOf(2000), BigDecimal.valueOf(5000)).asList()

    override fun getVoucherAmounts(key: String?): List<BigDecimal> =
        arrayOf(BigDecimal.valueOf(5000), BigDecimal.valueOf(10000), BigDecimal.valueOf(20000), BigDecimal.valueOf(50000)).asList()

    override fun getBuyGoodsAmounts(key: String?): List<BigDecimal> =
        arrayOf(BigDecimal.valueOf(20000), BigDecimal.valueOf(50000), BigDecimal.valueOf(100000), BigDecimal.valueOf(200000)).asList()

    override fun getAtmVoucherAmounts(key: String?): List<BigDecimal> =
        arrayOf(BigDecimal.valueOf(50000), BigDecimal.valueOf(100000), BigDecimal.valueOf(200000), BigDecimal.valueOf(500000)).asList()

    override val minLength: Int
        get() = 0
}
