/*
 * Dialog button handler for the fingerprint setting. Code 0 logs, stores fingerprint_enable as the
 * string "false" in the user session and refreshes the fragment's switch. Code 1 logs a cancel and
 * only refreshes the switch, leaving the setting as it was. Other codes throw
 * NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import app.ui.settings.fingerprint.FingerprintIdFragment;
import app.manager.AppManager;

public final class FingerprintDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public FingerprintDialogClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((FingerprintIdFragment) this.target).getLogger().info("Fingerprint ID authentication still enabled. Cancel button pressed");
                ((FingerprintIdFragment) this.target).updateFingerprintSwitch();
                return;
            }
            throw null;
        }
        ((FingerprintIdFragment) this.target).getLogger().info("Fingerprint ID authentication disabled");
        // String.valueOf(false) stores the text "false", not a boolean.
        AppManager.getInstance().userSession.saveSetting("fingerprint_enable", String.valueOf(false));
        ((FingerprintIdFragment) this.target).updateFingerprintSwitch();
    }
}
