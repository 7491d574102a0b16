package app.network.task;

import android.content.Context;

import api.model.response.BaseResponse;
import app.banking.request.SdkCallTask;
import app.calllog.GenericCallLog;
import app.config.CommonUtils;
import app.config.network.Request;
import app.config.network.RequestHandler;
import app.config.network.ResponseUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback of one SDK call. The call is tracked by {@link SdkCallTask} (slow call detector and call
 * log); the outcome reaches the subclass through onSuccess / onFailure and then the action set's
 * done or failed action is dispatched.
 */
public abstract class SdkListener extends SdkCallTask {

    /**
     * Posted once a call has ended, whatever its outcome.
     */
    public static class ActionResult {
        public final Request.RequestMethod method;
        public final boolean success;

        public ActionResult(Request.RequestMethod method, boolean success) {
            this.method = method;
            this.success = success;
        }
    }

    public RequestHandler session;
    public GenericCallLog callLog;
    public String logTag = "SdkListener";
    public String referenceId;
    public final Context context;
    public boolean completed;

    /**
     * @param method            the called method
     * @param requestProperties the request as written into the call log
     * @param tag               the tag matching the call in the slow call detector
     */
    public SdkListener(Request.RequestMethod method, String requestProperties, String tag, ConfigActionSet actionSet, Context context) {
        super(method, actionSet, tag, CommonUtils.toStringOrEmpty(requestProperties), context);
        this.context = context;
    }

    public abstract void onSuccess(BaseResponse response);

    public abstract void onFailure(String code, String message);

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * The call is sent: registers it and opens its call log.
     */
    public void onStart() {
        execute();
        callLog = mLog;
    }

    /**
     * Makes sure the call is registered, so a call that never went out still ends with a log.
     */
    public void finish() {
        if (!mStarted) {
            onStart();
        }
    }

    /**
     * Closes the call log with the final status.
     */
    public void onCallStatus(GenericCallLog.CallStatus status) {
        finish();
        onFailure(status, null);
        onSuccess(status);
    }

    public void onResponse(BaseResponse response) {
        succeed(response);
    }

    public void succeed(BaseResponse response) {
        if (completed) {
            return;
        }
        completed = true;
        onCallStatus(GenericCallLog.CallStatus.SUCCESS);
        onSuccess(response);
        dispatch(mActionSet == null ? null : mActionSet.getActionDone());
        EventBus.getDefault().post(new ActionResult(mMethod, true));
    }

    public void failWithMessage(String code) {
        failWithDetail(code, ResponseUtils.toErrorName(code));
    }

    public void onFailure(String code) {
        failWithMessage(code);
    }

    public void onError(String code, String message) {
        failWithDetail(code, message);
    }

    public void failWithDetail(String code, String message) {
        if (completed) {
            return;
        }
        completed = true;
        onCallStatus(GenericCallLog.CallStatus.FAILURE);
        onFailure(code, message);
        dispatch(mActionSet == null ? null : mActionSet.getActionFailed());
        EventBus.getDefault().post(new ActionResult(mMethod, false));
    }

    private void dispatch(ConfigAction action) {
        if (action != null) {
            CommonUtils.sendConfigActionEvent(new ConfigActionSet(action), null, null, context);
        }
    }
}
