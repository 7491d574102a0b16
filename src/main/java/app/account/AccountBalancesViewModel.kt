package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.model.BalanceData
import app.event.result.BalanceUpdatedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * Keeps the account balances of the last successful balance query (BalanceUpdatedEvent with
 * state 0), one entry per account.
 */
class AccountBalancesViewModel {

    private val mutableBalances = MutableLiveData<List<BalanceData>>(emptyList())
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
        mutableBalances.postValue(event.accounts.orEmpty().map {
            BalanceData(it.currency, it.availableBalance?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        })
    }
}
