/*
 * Overwrites the stored list with the original snapshot, then launches a reload in viewModelScope,
 * so run returns before the LiveData values refresh.
 */
package app.customize.menu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ResetCustomActionsCoroutine(private val viewModel: CustomMenusViewModel) {
    suspend fun run() {
        viewModel.repository.e("resetCustomActions")
        viewModel.storageManager.saveActionListItems(viewModel.originalActions)
        viewModel.viewModelScope.launch { LoadCustomActionsCoroutine(viewModel).run() }
    }
}
