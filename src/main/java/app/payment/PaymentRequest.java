/*
 * Wraps a config action set and a callback so they can be dispatched, and maps a config action to
 * a request type name.
 */
package app.payment;

import android.content.ContentValues;
import android.content.Context;

import app.config.CommonUtils;
import app.config.network.Request;
import app.config.network.ResponseUtils;
import app.config3.ConfigActionCallback;
import app.task.ConfigActionTask;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

/**
 * Wrapper around {@link ConfigActionSet}
 */
public class PaymentRequest {

    public ConfigActionCallback flowHandler;
    public ConfigActionSet actionSet;

    public PaymentRequest(PaymentRequestBuilder builder) {
        // The request starts with ConfigActionSet.EMPTY and a null handler; buildRequest
        // dispatches whatever the public fields hold when it is called.
        actionSet = ConfigActionSet.EMPTY;
        ContentValues data = new ContentValues();
        ContentValues flowParams = new ContentValues();
        flowHandler = null;
    }

    public ConfigActionTask buildRequest(Context context) {
        return CommonUtils.dispatchConfigAction(actionSet, flowHandler, context);
    }

    public static String mapActionType(ConfigAction transactionRequest) {
        String actionName = transactionRequest.getValue();
        // The activation-token check runs first, so it wins over the method name; values that
        // match neither method give "UNDEFINED".
        if (ResponseUtils.isActivationTokenSent(transactionRequest)) {
            return "LOGIN";
        }
        if (Request.RequestMethod.QUERY_CUSTOMER_BALANCE.getMethodName().equals(actionName)) {
            return "GET_BALANCE";
        }
        if (Request.RequestMethod.REQUEST_TRANSACTION.getMethodName().equals(actionName)) {
            return "PAYMENT_TRANSACTION";
        }
        return "UNDEFINED";
    }

}
