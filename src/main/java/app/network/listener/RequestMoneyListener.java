package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.config.network.Request;
import app.event.result.OperationEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * Sends the OperationEvent the move-money screen waits for: no error code on success, else the error.
 */
public class RequestMoneyListener extends SdkListener {
    public RequestMoneyListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "RequestMoneyListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new OperationEvent(null));
    }

    @Override
    public void onFailure(String code, String message) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new OperationEvent(code));
    }
}
