package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.model.BalanceData
import app.banking.model.AccountInfo
import app.config2.Settings2
import app.event.result.BalanceUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * Keeps the account balances of the last successful balance query, one entry per account: those the
 * storage holds when it is built (the login's query), then each BalanceUpdatedEvent with state 0.
 */
class AccountBalancesViewModel(settings: Settings2) {

    private val mutableBalances = MutableLiveData(balancesOf(settings.getQueuedItems()))
    val balances: LiveData<List<BalanceData>>
        get() = mutableBalances

    init {
        EventBus.getDefault().register(this)
    }

    fun findBalance(currency: String?): BalanceData? =
        mutableBalances.value?.firstOrNull { it.currency == currency }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: BalanceUpdatedEvent) {
        if (event.state != 0) return
        mutableBalances.postValue(balancesOf(event.accounts))
    }

    private fun balancesOf(accounts: List<AccountInfo>?) = accounts.orEmpty().map {
        BalanceData(it.currency, it.availableBalance?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
    }
}
