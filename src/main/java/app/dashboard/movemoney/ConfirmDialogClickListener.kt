/*
 * Dialog button handler that, whatever button index it gets, passes its stored overdraft state to
 * MoveMoneyConfirmationFragment.onOverdraftStateAction.
 */
package app.dashboard.movemoney

import android.content.DialogInterface
import app.bundle.model.ActivationState

class ConfirmDialogClickListener(
    private val fragment: MoveMoneyConfirmationFragment,
    private val overdraftState: ActivationState
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.onOverdraftStateAction(overdraftState)
    }
}
