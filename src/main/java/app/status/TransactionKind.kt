package app.status

import com.ixvoza.mpesa.R

/**
 * Status codes the move money flow hands to DashboardViewModelInterface.setStatusCode: the string
 * resource of the progress message to show, or NONE for no message.
 */
object TransactionKind {
    const val NONE = 0
    val TAKE_TO_LONG = R.string.dialog_message_processing_slow
}
