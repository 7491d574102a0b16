/*
 * Saves the working copy as the stored list and recomputes the changed flag against the unchanged
 * original snapshot.
 */
package app.customize.menu

class StoreCustomActionsCoroutine(private val viewModel: CustomMenusViewModel) {
    suspend fun run() {
        viewModel.repository.e("storeCustomActions")
        viewModel.storageManager.saveActionListItems(viewModel.customActions)
        viewModel.mutableHasChanges.value = viewModel.customActions != viewModel.originalActions
    }
}
