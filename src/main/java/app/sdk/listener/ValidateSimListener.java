/*
 * Turns a SIM validation reply into a sticky OtpState on the default EventBus. A payload with
 * success TRUE gives a true state that carries the blocked flag, the comparison result and the
 * remaining time. A false or null success, or a request failure, gives a false state with none of
 * those values.
 */
package app.sdk.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.ValidateSimResponse;
import app.config.network.Request;
import app.event.OtpState;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class ValidateSimListener extends SdkListener {
    public ValidateSimListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "ValidateSimSdkListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        // The payload is cast to ValidateSimPayload, so a reply of a different type throws here.
        ValidateSimResponse.ValidateSimPayload payload = (ValidateSimResponse.ValidateSimPayload) ValidateSimResponse.class.cast
                (baseReponse).getPayload();
        // A null success is treated like false.
        if (Boolean.TRUE != payload.getSuccess()) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new OtpState(false));
            return;
        }
        // The state is sticky, so a screen that subscribes later still reads these values.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new OtpState(true, payload.getBlocked(), payload
                .getComparisonResult(), payload.getRemainingTime()));
    }

    @Override
    public void onFailure(String code, String message) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new OtpState(false));
    }
}
