/*
 * Fills the working copy from pending items, falling back to the original list when none are
 * pending, then publishes the copy and its changed flag.
 */
package app.customize.menu

class LoadCustomActionsCoroutine(private val viewModel: CustomMenusViewModel) {
    suspend fun run() {
        viewModel.customActions = ArrayList(viewModel.storageManager.getPendingActionListItems().ifEmpty { viewModel.originalActions })
        viewModel.mutableActions.value = viewModel.customActions
        viewModel.mutableHasChanges.value = viewModel.customActions != viewModel.originalActions
    }
}
