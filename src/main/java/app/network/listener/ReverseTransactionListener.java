/*
 * On success this relies on session being an SdkSession. On failure it uses an empty ContentValues
 * when there is no session. The TransferEvent is posted sticky, so it stays for later subscribers.
 * The ReverseTransactionEvent is plain and carries either the response or a null response with the
 * failure code.
 */
package app.network.listener;

import android.content.ContentValues;
import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.ReverseTransactionResponse;
import app.config.network.Request;
import app.banking.request.session.SdkSession;
import app.event.result.ReverseTransactionEvent;
import app.event.result.TransferEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * Sends a TransferEvent that carries the session's pending values with either the reverse response
 * or the error, and the same result as a ReverseTransactionEvent for the move money flow.
 */
public class ReverseTransactionListener extends SdkListener {
    public ReverseTransactionListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "ReverseTransactionListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        ReverseTransactionResponse payRequestResponse = ReverseTransactionResponse.class.cast
                (baseReponse);
        // The session is cast without a null check here, unlike in onFailure.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TransferEvent(payRequestResponse, ((SdkSession)
                session).pendingValues));
        // It is posted after the sticky TransferEvent, and it carries the same response object.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReverseTransactionEvent(payRequestResponse));
    }

    @Override
    public void onFailure(String code, String message) {
        ContentValues values = new ContentValues();
        // A null session leaves the empty ContentValues in place, so the TransferEvent is still
        // built.
        if (session != null) values = ((SdkSession) session).pendingValues;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TransferEvent(code, message, values));
        // A null response together with the code marks the failure for subscribers.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReverseTransactionEvent(null, code));
    }
}
