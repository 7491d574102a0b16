/*
 * Turns a one-time-code validation into an OtcValidateEvent on the default EventBus. The event is
 * true with the remaining time only when the payload reports success as TRUE. A false or null
 * success, or any request failure, posts a false event that carries no time.
 */
package app.sdk.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.TimeLimitResponse;
import app.config.network.Request;
import app.event.OtcValidateEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class ValidateOtcListener extends SdkListener {
    public ValidateOtcListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "ValidateOTCSdkListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        // The payload is cast to TimeLimitPayload, so a reply of a different type throws here.
        TimeLimitResponse.TimeLimitPayload payload = (TimeLimitResponse.TimeLimitPayload) TimeLimitResponse.class.cast
                (baseReponse).getPayload();
        Boolean success = payload.getSuccess();
        // A null success falls into this branch as well, so only a TRUE success continues.
        if (Boolean.TRUE != success) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OtcValidateEvent(false));
            return;
        }
        // The remaining time is passed on as the payload gives it, and it may be null.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OtcValidateEvent(true, payload.getRemainingTime()));
    }

    @Override
    public void onFailure(String code, String message) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new OtcValidateEvent(false));
    }
}
