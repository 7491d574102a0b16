package app.task;

import android.content.Context;
import android.os.AsyncTask;

import app.config.CommonUtils;
import app.ui.dialog2.LibProgressDialog;

import java.lang.ref.WeakReference;

/**
 * Background task that can show a progress dialog from its start until its end.
 */
public abstract class ProgressDialogTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    public final boolean showProgress;
    public final boolean cancelable;
    public final String name;
    public WeakReference<Context> contextRef;
    public LibProgressDialog dialog;

    public ProgressDialogTask(boolean showProgress, boolean cancelable, String name, Context context) {
        this.showProgress = showProgress;
        this.cancelable = cancelable;
        this.name = name;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            dialog = CommonUtils.showProgressDialog(null, null, null, null, null, null);
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window may already be gone
            }
            dialog = null;
        }
    }
}
