package app.sdk.listener;

import android.content.Context;

import app.config.CommonUtils;
import app.calllog.GenericCallLog;
import app.config.network.Request;
import app.network.task.SdkListener;

import app.ui.dialog2.LibProgressDialog;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * SDK listener that can show a progress dialog while the call
 * is running and dismisses it on a call status update.
 */
public abstract class BaseDialogSdkListener extends SdkListener {
    public LibProgressDialog dialog;

    public BaseDialogSdkListener(boolean shouldShowProgress,
                                 Request.RequestMethod method, String requestId, String eventReason,
                                 ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        // display progress dialog if requested
        if (shouldShowProgress) {
            // The dialog appears when the listener is constructed, not when the call starts.
            dialog = CommonUtils.showProgressDialog(null, null, null, null, null, null);
        }
    }

    @Override
    public void onCallStatus(GenericCallLog.CallStatus status) {
        // Base handling runs first; the reference is cleared on every status update, so the dialog
        // is dismissed at most once and later updates skip it.
        super.onCallStatus(status);

        // dismiss the dialog if any is available
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // failures to dismiss are ignored
            }
        }

        // release the reference from the dialog
        dialog = null;
    }
}
