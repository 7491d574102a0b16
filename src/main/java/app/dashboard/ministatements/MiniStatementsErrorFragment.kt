/*
 * Shows a generic error screen for a failed mini-statement load or PDF download, taking its
 * message from an error type read from the fragment arguments. Its single confirm button sets an
 * activity result that depends on that type, then finishes the hosting activity.
 */
package app.dashboard.ministatements

import android.app.Activity
import android.view.View
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R

class MiniStatementsErrorFragment : BaseErrorFragment("MiniStatementsError") {

    /**
     * Read once, on first use. A missing bundle or a negative index gives RETRIEVE, and a missing
     * key reads as 0, which is also RETRIEVE.
     */
    private val errorType by lazy {
        arguments?.let {
            val errorTypeIndex =
                    it.getInt("argument_error_type")
            if (errorTypeIndex >= 0)
                MiniStatementsErrorType.values()[errorTypeIndex]
            else
                MiniStatementsErrorType.RETRIEVE
        } ?: MiniStatementsErrorType.RETRIEVE
    }

    override fun getTitle() = getString(R.string.generic_error_title)

    override fun getMessage() =
            when (errorType) {
                MiniStatementsErrorType.RETRIEVE ->
                        getString(R.string.error_unable_to_retrieve_mini_statements_description)
                MiniStatementsErrorType.DOWNLOAD ->
                        getString(R.string.error_unable_to_download_mini_statements_pdf_description)
            }

    override fun getIconResId() = R.drawable.ic_warning

    override fun getPrimaryButton(): ButtonConfig =
            ButtonConfig(
                    ButtonStyle.CONFIRMATION,
                    getString(R.string.error_transactions_ok_title),
                    View.OnClickListener {
                        // RETRIEVE returns result code 5 and DOWNLOAD returns RESULT_OK to the
                        // activity's caller.
                        when (errorType) {
                            MiniStatementsErrorType.RETRIEVE -> activity?.setResult(5)
                            MiniStatementsErrorType.DOWNLOAD -> activity?.setResult(Activity.RESULT_OK)
                        }
                        activity?.finish()
                    }
            )

    override fun onCreateViewModels() {
    }

    override fun shouldShowMenu() = true

    override fun onDestroy() {
        super.onDestroy()
    }
}
