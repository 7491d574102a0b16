/*
 * Lets a ViewModelProvider build a view model by calling a stored lambda.
 */
package app.dashboard2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<T>(val creator: () -> T) : ViewModelProvider.Factory {
    /**
     * The class's T and create's T are unrelated, so modelClass is ignored and the cast is
     * unchecked; a mismatched creator fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
