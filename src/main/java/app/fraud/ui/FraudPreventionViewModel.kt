/*
 * Carries the fraud flow's state between screens. It registers with EventBus when constructed and
 * unregisters in onCleared. Each TokenEvent's token is republished as a consumable state string.
 * Screens observe state, while pendingEvents receives countdown text from OtpCountDownTimer.
 */
package app.fraud.ui

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import app.dashboard2.BaseViewModel
import app.event.TokenEvent
import app.storage.AppStorage
import app.livedata.ConsumableEvent as Event
import app.livedata.SingleLiveEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FraudPreventionViewModel(val storageManager: AppStorage) : BaseViewModel() {

    init {
        // The subscription is sticky, so a TokenEvent posted before this view model existed is
        // delivered right after registration.
        EventBus.getDefault()
            .register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    var otpTimer: CountDownTimer? = null

    //state observers
    val stateLiveData = SingleLiveEvent<Event<String>>()
    val state: LiveData<Event<String>> = stateLiveData

    val pendingEvents = SingleLiveEvent<Event<String>>()

    fun publishState(newState: String) {
        // LiveData.setValue must run on the main thread, which the MAIN thread mode below ensures
        // for bus events.
        this.stateLiveData.setValue(Event(newState))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: TokenEvent) {
        val newState = event.token

        repository.e("handleEvent-FraudPreventionStateUpdateEvent newState=$newState")

        publishState(newState)
    }
}
