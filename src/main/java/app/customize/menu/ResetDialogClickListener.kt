package app.customize.menu

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * On confirm, runs resetCustomActions in the fragment's shared view model's viewModelScope, so the
 * reset continues even after the dialog and the fragment are gone.
 */
class ResetDialogClickListener(val customizeMenusFragment: CustomizeMenusFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val viewModel = customizeMenusFragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.resetCustomActions()
        }
    }
}
