package app.sdk.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.AccountBalanceResponse;
import app.banking.model.AccountInfo;
import app.calllog.GenericCallLog;
import app.config.event.CustomerLoginEvent;
import app.config.network.Request;
import app.event.result.BalanceUpdatedEvent;
import app.manager.AppManager;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Balance query, which is also the PIN check of the login: stores the balances, then posts the
 * login result and BalanceUpdatedEvent (state 0 on success, 2 on failure).
 */
public class GetCustomerBalanceSdkListener extends SdkListener {
    public GetCustomerBalanceSdkListener(Request.RequestMethod method, String requestEvent, String operation,
                                         ConfigActionSet actionSet, Context context) {
        super(method, requestEvent, operation, actionSet, context);
        logTag = "GetCustomerBalanceSdkListener";
    }

    @Override
    public void onSuccess(BaseResponse response) {
        AccountBalanceResponse.AccountBalancePayload payload = AccountBalanceResponse.class.cast(response).getPayload4();
        List<AccountInfo> accounts = payload == null ? null : payload.getAccountBalanceData();
        if (accounts != null) {
            AppManager.getInstance().userSession.addItems(accounts);
        }
        EventBus bus = EventBus.getDefault();
        bus.postSticky(new CustomerLoginEvent(GenericCallLog.CallStatus.SUCCESS, session, "", ""));
        bus.postSticky(new BalanceUpdatedEvent(0, accounts, null));
    }

    @Override
    public void onFailure(String code, String message) {
        EventBus bus = EventBus.getDefault();
        bus.postSticky(new CustomerLoginEvent(GenericCallLog.CallStatus.FAILURE, session, String.valueOf(code), String.valueOf(message)));
        bus.postSticky(new BalanceUpdatedEvent(2, null, code));
    }
}
