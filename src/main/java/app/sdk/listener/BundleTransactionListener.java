/*
 * Reports the result of a bundle purchase and then refreshes the balance. Both failure and success
 * post a sticky TransactionEvent that carries the session's pending values. Success also posts a
 * sticky BalanceUpdatedEvent, dispatches a QUERY_CUSTOMER_BALANCE SDK call with the disable-error
 * action, and records the response on the call log when one exists.
 */
package app.sdk.listener;

import android.content.ContentValues;
import android.content.Context;

import app.config.CommonUtils;
import api.model.response.BaseResponse;
import api.model.response.BundleTransactionResponse;
import app.config.network.Request;
import app.banking.request.session.SdkSession;
import app.event.result.BalanceUpdatedEvent;
import app.event.result.TransactionEvent;
import app.network.task.SdkListener;

import app.config.actions.ActionRegistry;
import app.config.model.ConfigActionImpl;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

public class BundleTransactionListener extends SdkListener {

    public BundleTransactionListener(Request.RequestMethod method, String requestId, String eventReason,
                                     ConfigActionSet actionSet, Context context) {
        super(method, requestId, eventReason, actionSet, context);

        logTag = "BundleTransactionListener";
    }

    @Override
    public void onFailure(String status, String errorMessage) {
        // use the pending values of the session, if there is one
        ContentValues values = new ContentValues();
        // Without a session, the failure event carries an empty ContentValues rather than null.
        if (session != null) {
            values = ((SdkSession) session).pendingValues;
        }

        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        // Sticky posting keeps the latest TransactionEvent, so a subscriber that registers after
        // the call ends still receives it.
        bus.postSticky(new TransactionEvent(status, errorMessage, values));
    }

    @Override
    public void onSuccess(BaseResponse response) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();

        BundleTransactionResponse result = (BundleTransactionResponse) response;
        // Success requires session to be an SdkSession, because here it is read without the null
        // check that onFailure uses.
        bus.postSticky(new TransactionEvent(result, ((SdkSession) session).pendingValues));

        // dispatch balance refresh event
        bus.postSticky(new BalanceUpdatedEvent(1, null, null));

        // request the customer balance again
        ConfigActionImpl action = new ConfigActionImpl();
        action.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
        action.setValue(Request.RequestMethod.QUERY_CUSTOMER_BALANCE.getMethodName());

        ConfigActionSet actionSet = new ConfigActionSet(action, null, ActionRegistry.createDisableErrorAction());

        // The balance query runs with no flow handler and no request values; its reply is handled
        // by whatever listener the factory builds for QUERY_CUSTOMER_BALANCE.
        CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(actionSet, null, context), null, null);

        if (callLog != null) {
            callLog.setResponseProperties(String.valueOf(result));
        }
    }
}
