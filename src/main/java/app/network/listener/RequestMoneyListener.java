/*
 * On success this relies on session being an SdkSession. On failure it uses an empty ContentValues
 * when there is no session. Only the SubscriptionEvent is sticky, so a subscriber that registers
 * later sees it, while the OperationEvent reaches only the subscribers registered at the moment it
 * is posted.
 */
package app.network.listener;

import android.content.ContentValues;
import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.RequestMoneyResponse;
import app.config.network.Request;
import app.banking.request.session.SdkSession;
import app.event.result.OperationEvent;
import app.event.result.SubscriptionEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * Sends a SubscriptionEvent that carries the session's pending values with either the response or
 * the error, and the OperationEvent the move-money screen waits for.
 */
public class RequestMoneyListener extends SdkListener {
    public RequestMoneyListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "RequestMoneyListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        RequestMoneyResponse payRequestResponse = RequestMoneyResponse.class.cast(baseReponse);
        // The session is cast without a null check here, unlike in onFailure.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SubscriptionEvent(payRequestResponse, ((SdkSession)
                session).pendingValues));
        // The null code tells the waiting screen that the request succeeded.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OperationEvent(null));
    }

    @Override
    public void onFailure(String code, String message) {
        ContentValues values = new ContentValues();
        // A null session leaves the empty ContentValues in place, so the event is still built.
        if (session != null) values = ((SdkSession) session).pendingValues;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SubscriptionEvent(code, message, values));
        // The failure code goes out after the sticky event, so the waiting screen receives the
        // same code.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OperationEvent(code));

    }
}
