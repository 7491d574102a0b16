/*
 * Shared settings state: the settings menu page, storage access, and a single-use event stream of
 * SettingsItem choices.
 */
package app.dashboard.settings

import androidx.lifecycle.LiveData
import app.dashboard2.BaseViewModel
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.menu.configuration.SettingsMenu
import app.movemoney.types.SettingsItem
import app.storage.AppStorage

class SettingsViewModel(val storageManager: AppStorage) : BaseViewModel()
{
    val mutableEvents = SingleLiveEvent<ConsumableEvent<SettingsItem>>()
    /**
     * Read-only view of mutableEvents for observers.
     */
    val events: LiveData<ConsumableEvent<SettingsItem>> = mutableEvents
    val settingsStore = SettingsMenu()


}
