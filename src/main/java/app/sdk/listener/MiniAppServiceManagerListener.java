/*
 * Wraps the MINI_APP_SERVICE_MANAGER reply in a sticky ItemsEvent: the status string on failure,
 * the whole response on success. Sticky posting keeps the last event, so a subscriber that
 * registers after the call finishes still receives it.
 */
package app.sdk.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.MiniAppServiceManagerResponse;
import app.config.network.Request;
import app.event.result.ItemsEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class MiniAppServiceManagerListener extends SdkListener {

    public MiniAppServiceManagerListener(Request.RequestMethod method, String requestId, String eventReason, ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        logTag = "MiniAppServiceManagerListener";
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        ItemsEvent event = new ItemsEvent(status);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Requires the reply to be a MiniAppServiceManagerResponse; any other type throws
        // ClassCastException.
        MiniAppServiceManagerResponse resp = (MiniAppServiceManagerResponse) response;

        ItemsEvent event = new ItemsEvent(resp);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }
}
