package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * Interface class to manage dialogs.
 *
 */

public interface DialogController {
    /**
     * Get context instance.
     */
    Context getContext();

    /**
     * Dismiss a received dialog.
     */
    void dismissDialog(final Dialog dialog);

    /**
     * Set if the specified dialog can be canceled or not.
     */
    void setDialogCancelable(final Dialog dialog, final boolean cancelable);
}
