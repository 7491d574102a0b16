package app.network.offer.bundle;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.TransactionResponse;
import app.config.network.Request;
import app.event.result.RequestTransactionEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of a payment (or any transaction answered by TRANSACTION_RESULT): posts a
 * RequestTransactionEvent for the request, with the transaction or the error code.
 */
public class GenericTransactionListener extends SdkListener {
    public GenericTransactionListener(Request.RequestMethod method, String requestEvent, String operation, ConfigActionSet actionSet, Context context) {
        super(method, requestEvent, operation, actionSet, context);
        logTag = "GenericTransactionListener";
    }

    @Override
    public void onSuccess(BaseResponse response) {
        EventBus.getDefault().post(new RequestTransactionEvent(referenceId, null, (TransactionResponse) response));
    }

    @Override
    public void onFailure(String code, String message) {
        EventBus.getDefault().post(new RequestTransactionEvent(referenceId, code, null));
    }
}
