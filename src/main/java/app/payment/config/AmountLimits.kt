/*
 * Contract for the preset amounts each payment form offers, looked up by currency code, plus PIN
 * and minimum lengths.
 */
package app.payment.config

import java.math.BigDecimal

interface AmountLimits {
    /**
     * The currency may be null; each implementation decides which list a null or unknown code
     * gets.
     */
    fun getAirtimeAmounts(currency: String?): List<BigDecimal>
    fun getWithdrawAmounts(currency: String?): List<BigDecimal>
    fun getSendAmounts(currency: String?): List<BigDecimal>
    fun getPayBillAmounts(currency: String?): List<BigDecimal>
    fun getVoucherAmounts(currency: String?): List<BigDecimal>
    fun getBuyGoodsAmounts(currency: String?): List<BigDecimal>
    fun getAtmVoucherAmounts(currency: String?): List<BigDecimal>
    val pinLength: Int
    val minLength: Int
}
