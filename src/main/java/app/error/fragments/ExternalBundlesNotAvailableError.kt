/*
 * Shows a fixed warning screen built from the bundles_external_empty title and description, with
 * the menu enabled. Its single confirmation button finishes the host activity without calling
 * setResult, so the caller gets whatever result the activity already held.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class ExternalBundlesNotAvailableError : BaseErrorFragment("ExternalBundlesNotAvailableErrorFragment") {

    override fun getIconResId() = R.drawable.ic_warning

    override fun getMessage(): CharSequence = getString(R.string.bundles_external_empty_description)

    override fun getPrimaryButton(): ButtonConfig? {
        return ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener { requireActivity().finish() })
    }

    override fun getTitle(): String = getString(R.string.bundles_external_empty_title)

    override fun onCreateViewModels() {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun shouldShowMenu(): Boolean = true

}
