/*
 * Posts the result of a transaction search as a sticky ProductEvent on the default EventBus. The
 * event is built from the receipt reply on success, or from the code and message on failure, so a
 * subscriber that registers after the reply still gets the last result.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.ReceiptResponse;
import app.config.network.Request;
import app.event.result.ProductEvent;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class SearchTransactionListener extends SdkListener {
    public SearchTransactionListener(Request.RequestMethod method, String requestEvent, String
            operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "SearchTransactionListener";
    }

    @Override
    public void onSuccess(BaseResponse baseReponse) {
        // This throws ClassCastException if the reply is not a ReceiptResponse.
        ReceiptResponse receiptResponse = ReceiptResponse.class.cast(baseReponse);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProductEvent(receiptResponse));
    }

    @Override
    public void onFailure(String code, String message) {
        // The same event type carries failures, so subscribers must handle both of its forms.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProductEvent(code, message));
    }
}
