/*
 * Turns the reply to the BLOCK_MSISDN SDK call into an OtcTimeEvent posted on the default
 * EventBus. A failed call, or a payload whose success flag is not Boolean.TRUE, posts the
 * one-argument event with false. Only a confirmed success posts true together with the remaining
 * time from the payload.
 */
package app.sdk.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.BlockMsisdnResponse;
import app.config.network.Request;
import app.network.task.SdkListener;
import app.event.OtcTimeEvent;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class BlockMsisdnSdkListener extends SdkListener {

    public BlockMsisdnSdkListener(Request.RequestMethod method, String requestId, String eventReason,
                                  ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        logTag = "BlockMsisdnSdkListener";
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        // dispatch an unsuccessful request message
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        bus.post(new OtcTimeEvent(false));
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // get the payload response
        BlockMsisdnResponse.BlockMsisdnPayload payload =
                (BlockMsisdnResponse.BlockMsisdnPayload) ((BlockMsisdnResponse) response).getPayload();

        // Comparing by identity with Boolean.TRUE means a null success flag counts as failure
        // rather than throwing on unboxing.
        if (Boolean.TRUE != payload.getSuccess()) {
            // an unsuccessful response dispatches an unsuccessful request message
            org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
            bus.post(new OtcTimeEvent(false));
            return;
        }

        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        // A plain post rather than a sticky one, so only subscribers registered at this moment
        // receive the result.
        bus.post(new OtcTimeEvent(true, payload.getRemainingTime()));
    }
}
