/*
 * Handles the REQUEST_OTC reply. Failure posts an unsuccessful OtcRequestEvent on the default
 * EventBus. Success posts no event; it only stores the payload's device id under "actkey" in the
 * session settings obtained from PerfManager.
 */
package app.sdk.listener;

import android.content.Context;
import android.text.TextUtils;

import app.config.PerfManager;
import api.model.response.BaseResponse;
import api.model.response.OtcRequestResponse;
import app.config.network.Request;
import app.network.task.SdkListener;
import app.config2.Settings2;
import app.event.OtcRequestEvent;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class RequestOTCSdkListener extends SdkListener {

    public RequestOTCSdkListener(Request.RequestMethod method, String requestId, String eventReason,
                                 ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        logTag = "RequestOTCSdkListener";
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        String message = status;
        message += errorMessage;

        // dispatch an unsuccessful request message
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        // A plain post, so only subscribers registered at this moment learn that the request
        // failed.
        bus.post(new OtcRequestEvent(false));
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // get the payload response
        OtcRequestResponse resp = (OtcRequestResponse) response;

        // read the stored act key
        Settings2 settings2 = PerfManager.getInstance().sessionConfig;
        String actKey = settings2.getStoredValue("actkey");

        OtcRequestResponse.OtcRequestPayload payload = (OtcRequestResponse.OtcRequestPayload) resp.getPayload();

        // save the device id as act key if none is stored
        if (TextUtils.isEmpty(actKey)) {
            // Only the first device id is kept. Once "actkey" holds a non-empty value, later
            // successful replies leave it unchanged, even when they carry a different device id.
            settings2.saveSetting("actkey", payload.getDeviceId());
        }
    }
}
