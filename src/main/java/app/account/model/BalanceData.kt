package app.account.model

import java.math.BigDecimal

/**
 * The available balance of one account, in its currency.
 */
data class BalanceData(val currency: String?, val amount: BigDecimal)
