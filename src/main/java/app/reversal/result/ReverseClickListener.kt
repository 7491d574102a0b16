/*
 * Asks for confirmation before reversing. A tap opens the reverse-transaction dialog, whose
 * positive button calls the fragment's reverseTransaction and whose negative button does nothing.
 */
package app.reversal.result

import android.content.DialogInterface
import android.view.View
import app.config.showReverseTransactionDialog

internal class ReverseClickListener(
    private val fragment: PaymentConfirmFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        showReverseTransactionDialog(
            context = fragment.requireContext(),
            positiveButtonListener = { _, _ -> fragment.reverseTransaction() },
            negativeButtonListener = NoOpDialogListener
        )
    }

    private object NoOpDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }
}
