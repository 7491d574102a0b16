package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.core.ServiceResult;
import app.config.event.RequestResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs a CALL_WEB_SERVICE action: a GET of the action's URL through the gateway request manager.
 * The answer is posted as a {@link RequestResultEvent} carrying the "$REQUEST_ID" extra.
 */
public class WsTask extends ConfigActionTask {

    public WsTask(boolean showProgress, Context context) {
        super("WsTask", showProgress, context);
    }

    @Override
    public Pair<? extends ServiceResult, String> runAction(ContentValues... contentValuesArr) {
        PerfManager core = coreRef.get();
        BaseActionHandler handler = core == null ? null : core.traceConfig;
        if (handler == null || actionSet == null || actionSet.getAction() == null) {
            return new Pair<>(null, null);
        }
        ContentValues values = contentValuesArr != null && contentValuesArr.length > 0 ? contentValuesArr[0] : null;
        String requestId = values == null ? null : values.getAsString("$REQUEST_ID");
        Pair<? extends ServiceResult, String> result = handler.sendRequest("GET", actionSet.getAction().getValue(), null, null, "application/json");
        boolean successful = result != null && result.first != null && result.first.isSuccessful();
        EventBus.getDefault().post(new RequestResultEvent(successful, result == null ? null : result.second, requestId));
        return result;
    }

    @Override
    public void onSuccess(Pair<? extends ServiceResult, String> pair) {
    }

    @Override
    public void onFailure(Pair<? extends ServiceResult, String> pair) {
    }
}
