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
        x.b.a.c bus = x.b.a.c.b();
        bus.g(new OtcTimeEvent(false));
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // get the payload response
        BlockMsisdnResponse.BlockMsisdnPayload payload =
                (BlockMsisdnResponse.BlockMsisdnPayload) ((BlockMsisdnResponse) response).getPayload();

        // A null success flag also counts as unsuccessful, since only Boolean.TRUE passes.
        if (Boolean.TRUE != payload.getSuccess()) {
            // an unsuccessful response dispatches an unsuccessful request message
            x.b.a.c bus = x.b.a.c.b();
            bus.g(new OtcTimeEvent(false));
            return;
        }

        x.b.a.c bus = x.b.a.c.b();
        // Failures and unsuccessful responses both send OtcTimeEvent(false); only success carries
        // the remaining time.
        bus.g(new OtcTimeEvent(true, payload.getRemainingTime()));
    }
}
