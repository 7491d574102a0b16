/*
 * Reports a money-request list lookup as a sticky RequestMoneyListEvent on the default EventBus.
 * On success the event holds the request list and a null code; on failure it holds a null list and
 * the failure code. Because the event is sticky, the last result stays available to subscribers
 * that register later.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.RequestsResponse;
import app.config.network.Request;
import app.event.result.RequestMoneyListEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class RequestMoneyListListener extends SdkListener {
    public RequestMoneyListListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "RequestMoneyListListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        // The reply must be a RequestsResponse with a non-null requests payload, or this line
        // throws.
        RequestsResponse.RequestsResponsePayload payload = RequestsResponse.class.cast
                (baseReponse).getRequestsPayload();
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RequestMoneyListEvent(payload.getRequests(), null));
    }

    @Override
    public void onFailure(String code, String message) {
        // There is no list on failure, so subscribers tell the two cases apart by the non-null
        // code.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RequestMoneyListEvent(null, code));
    }
}
