package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import app.config.PerfManager;
import app.config.core.ServiceResult;
import app.config3.ConfigActionCallback;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.lang.ref.WeakReference;

/**
 * Runs the action of a {@link ConfigActionSet} in the background with its values and extras, then
 * reports the result and tells the callback that the flow moved from the action to its done action.
 */
public abstract class ConfigActionTask extends ProgressDialogTask<ContentValues, Pair<? extends ServiceResult, String>> {
    public ConfigActionSet actionSet;
    public WeakReference<ConfigActionCallback> listenerRef = new WeakReference<>(null);
    public WeakReference<PerfManager> coreRef;

    public ConfigActionTask(String name, boolean showProgress, Context context) {
        super(showProgress, false, name, context);
        this.coreRef = new WeakReference<>(PerfManager.getInstance());
    }

    public abstract Pair<? extends ServiceResult, String> runAction(ContentValues... contentValuesArr);

    public abstract void onSuccess(Pair<? extends ServiceResult, String> pair);

    public abstract void onFailure(Pair<? extends ServiceResult, String> pair);

    @Override
    protected Pair<? extends ServiceResult, String> doInBackground(ContentValues... contentValuesArr) {
        return runAction(contentValuesArr);
    }

    @Override
    protected void onPostExecute(Pair<? extends ServiceResult, String> result) {
        super.onPostExecute(result);
        if (result != null && result.first != null && result.first.isSuccessful()) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
        ConfigActionCallback callback = listenerRef == null ? null : listenerRef.get();
        if (callback != null && actionSet != null) {
            callback.onActionsChanged(actionSet.getAction(), actionSet.getActionDone());
        }
    }
}
