package app.currency

import app.manager.AppManager

/**
 * Currency state of the signed-in customer's cached accounts.
 */
class CurrencyManager {
    /**
     * True when the cached accounts hold balances in more than one currency.
     */
    fun isMultiCurrencyEnabled(): Boolean {
        val accounts = AppManager.getInstance().userSession?.getQueuedItems().orEmpty()
        return accounts.mapNotNull { it.currency }.distinct().size > 1
    }

    companion object {
        val instance: CurrencyManager by lazy { CurrencyManager() }
    }
}
