package app.settings.language

import androidx.lifecycle.LiveData
import app.config.event.LanguageChangedEvent
import app.dashboard2.BaseViewModel
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.language.model.LanguageItem
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * This view model is common to LanguageChooser and its parent(wrapper)
 * @property restartEvents emits the result of a language change event.
 */
class LanguageChooserViewModel : BaseViewModel() {
    /**
     * Written by the fragment's click handler and exposed read-only as languageSelection.
     */
    val languageSelectionSource =
        SingleLiveEvent<ConsumableEvent<LanguageItem>>()
    var languageSelection: LiveData<ConsumableEvent<LanguageItem>> =
        languageSelectionSource as LiveData<ConsumableEvent<LanguageItem>>

    val restartSource = SingleLiveEvent<ConsumableEvent<Boolean>>()
    var restartEvents: LiveData<ConsumableEvent<Boolean>> =
        restartSource as LiveData<ConsumableEvent<Boolean>>

    init {
        // Paired with the call in onCleared.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * @param event the language change event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: LanguageChangedEvent) {
        repository.e("handleEvent $event")
        // ThreadMode.MAIN delivers on the main thread, which setting a LiveData value requires.
        restartSource.value = ConsumableEvent(event.success)
    }
}
