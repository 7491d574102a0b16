/*
 * Copies every edit of the reference field into the view model's selected contact, then re-runs
 * validateSelection so validState, and with it the add button, follows the text.
 */
package app.business

import android.text.Editable
import android.text.TextWatcher
import app.config.orEmpty

class BillReferenceWatcher(
    private val fragment: AddFavouriteBusinessFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.viewModel.selected?.apply {
            billReference = orEmpty(s?.toString())
        }
        fragment.viewModel.validateSelection()
        fragment.logger.debug("addTextChangedListener billReference  $s")
    }

}
