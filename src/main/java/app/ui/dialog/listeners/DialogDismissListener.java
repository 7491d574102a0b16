/*
 * Dismisses a dialog through a DialogController whenever the dialog reports that it was dismissed.
 */
package app.ui.dialog.listeners;

import android.app.Dialog;
import android.content.DialogInterface;

import app.ui.dialog2.DialogController;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final DialogController dialogController;
    public final Dialog dialog;

    public DialogDismissListener(DialogController dialogController, Dialog dialog) {
        this.dialogController = dialogController;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The stored dialog is passed on, not the dismissed interface.
        dialogController.dismissDialog(dialog);
    }
}
