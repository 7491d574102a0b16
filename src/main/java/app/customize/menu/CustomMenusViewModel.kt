/*
 * Keeps an editable copy of the stored action list beside the list read at construction, and
 * exposes that copy and a changed flag as LiveData. The load, store and reset helpers read and
 * write these fields directly.
 */
package app.customize.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bundle.action.ActionListItem
import app.dashboard2.BaseViewModel
import app.storage.AppStorage

class CustomMenusViewModel(val storageManager: AppStorage) : BaseViewModel() {

    val mutableActions = MutableLiveData<ArrayList<ActionListItem>>()
    val actions: LiveData<ArrayList<ActionListItem>>
        get() = mutableActions

    val mutableHasChanges = MutableLiveData<Boolean>()
    val hasChanges: LiveData<Boolean>
        get() = mutableHasChanges

    var customActions: ArrayList<ActionListItem> = ArrayList()
    /**
     * Read once at construction and never refreshed, so saved edits still count as changes.
     */
    var originalActions: List<ActionListItem> = storageManager.getActionListItems()

    suspend fun loadCustomActions() = LoadCustomActionsCoroutine(this).run()

    suspend fun storeCustomActions() = StoreCustomActionsCoroutine(this).run()

    suspend fun resetCustomActions() = ResetCustomActionsCoroutine(this).run()
}
