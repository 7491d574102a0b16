/*
 * Copies every edit of the favourite-name field into the selected contact's label, then re-runs
 * validateSelection so the add button follows; with no selection, only the validation runs.
 */
package app.business

import android.text.Editable
import android.text.TextWatcher
import app.config.orEmpty

class FavouriteNameWatcher(
    private val fragment: AddFavouriteBusinessFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.viewModel.selected?.apply {
            label = orEmpty(s?.toString())
        }
        fragment.viewModel.validateSelection()
        fragment.logger.debug("addTextChangedListener favouriteName  $s")
    }
}
