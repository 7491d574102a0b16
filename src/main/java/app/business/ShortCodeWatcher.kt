/*
 * Copies every edit of the short-code field into the selected contact, then re-runs
 * validateSelection; the fragment attaches it only when the arguments supplied no short code.
 */
package app.business

import android.text.Editable
import android.text.TextWatcher
import app.config.orEmpty

class ShortCodeWatcher(
    private val fragment: AddFavouriteBusinessFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.viewModel.selected?.apply {
            shortCode = orEmpty(s?.toString())
        }
        fragment.viewModel.validateSelection()
        fragment.logger.debug("addTextChangedListener shortCode  $s")
    }

}
