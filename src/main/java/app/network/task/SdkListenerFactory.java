package app.network.task;

import android.content.ContentValues;
import android.content.Context;

import api.model.response.BaseResponse;
import api.model.response.DynamicScreenResponse;
import api.model.response.TransactionResponse;
import api.model.statement.AccountStatementItem;
import api.model.statement.CustomerProfile;
import app.api.response.customer.AccountStatementResponse;
import app.api.response.customer.ChargeResponse;
import app.api.response.customer.CustomerDetailsResponse;
import app.api.response.customer.PersonalDetailsResponse;
import app.banking.model.Transaction;
import app.config.PerfManager;
import app.config.event.LanguageChangedEvent;
import app.event.result.BooleanStatusEvent;
import app.event.result.RequestTransactionEvent;
import app.event.result.ScreenEvent;
import app.event.details.TransactionDetailsResultEvent;
import app.config.network.Request;
import app.sdk.customer.CustomerDataUpdater;
import app.sdk.listener.GetCustomerBalanceSdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SDK listener of a request. This base knows the listeners every build shares; methods
 * it leaves to the application factory give null here.
 */
public class SdkListenerFactory {

    public SdkListener createListener(Request.RequestMethod method, String requestId, String eventReason,
                                      ConfigActionSet actionSet, Context context, ContentValues data) {
        switch (method) {
            case QUERY_CUSTOMER_BALANCE:
                return new GetCustomerBalanceSdkListener(method, requestId, eventReason, actionSet, context);
            case QUERY_ACCOUNT_STATEMENTS:
                return new StatementsListener(method, requestId, eventReason, actionSet, context, data.getAsString("currency"));
            case TRANSACTION_DETAILS:
            case REQUEST_CHARGES:
            case REQUEST_TRANSACTION:
            case PAY_PERSON:
            case REQUEST_CHANGE_CUSTOMER_PIN:
            case REQUEST_CHANGE_CUSTOMER_LANGUAGE:
            case DYNAMIC_SCREEN:
                return new EventPostingListener(method, requestId, eventReason, actionSet, context);
            case QUERY_CUSTOMER_KYC:
            case QUERY_CUSTOMER_INFO:
                return new CustomerDataListener(method, requestId, eventReason, actionSet, context);
            default:
                return getClass() == SdkListenerFactory.class ? new ResultListener(method, requestId, eventReason, actionSet, context) : null;
        }
    }

    /**
     * Listener of a call whose outcome only closes the call log, runs the action set and posts
     * {@link SdkListener.ActionResult}.
     */
    public static class ResultListener extends SdkListener {
        public ResultListener(Request.RequestMethod method, String requestId, String eventReason, ConfigActionSet actionSet, Context context) {
            super(method, requestId, eventReason, actionSet, context);
            logTag = "ResultListener";
        }

        @Override
        public void onSuccess(BaseResponse response) {
            android.util.Log.d(logTag, "onSuccess " + mMethod + " " + response);
        }

        @Override
        public void onFailure(String code, String message) {
            android.util.Log.d(logTag, "onFailure " + mMethod + " code=" + code + " message=" + message);
        }
    }

    /**
     * Posts the result event the screens wait for: the quote (TransactionDetailsResultEvent), the
     * transaction or person payment (RequestTransactionEvent), the PIN change
     * (sticky BooleanStatusEvent), the language change (LanguageChangedEvent) or the server-driven
     * screen (ScreenEvent), keyed by the request id.
     */
    public static class EventPostingListener extends SdkListener {
        public EventPostingListener(Request.RequestMethod method, String requestId, String eventReason, ConfigActionSet actionSet, Context context) {
            super(method, requestId, eventReason, actionSet, context);
            logTag = "EventPostingListener";
        }

        @Override
        public void onSuccess(BaseResponse response) {
            post(response, null, null);
        }

        @Override
        public void onFailure(String code, String message) {
            post(null, code, message);
        }

        private void post(BaseResponse response, String code, String message) {
            EventBus bus = EventBus.getDefault();
            switch (mMethod) {
                case TRANSACTION_DETAILS:
                case REQUEST_CHARGES:
                    bus.post(new TransactionDetailsResultEvent(referenceId, response instanceof ChargeResponse ? (ChargeResponse) response : null, code));
                    break;
                case REQUEST_TRANSACTION:
                case PAY_PERSON:
                    bus.post(new RequestTransactionEvent(referenceId, code, response instanceof TransactionResponse ? (TransactionResponse) response : null));
                    break;
                case REQUEST_CHANGE_CUSTOMER_PIN:
                    bus.postSticky(new BooleanStatusEvent(code == null, code));
                    break;
                case REQUEST_CHANGE_CUSTOMER_LANGUAGE:
                    bus.post(code == null ? new LanguageChangedEvent() : new LanguageChangedEvent(code, message));
                    break;
                case DYNAMIC_SCREEN:
                    bus.post(new ScreenEvent(referenceId, response instanceof DynamicScreenResponse ? (DynamicScreenResponse) response : null, code));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands the connected customer's data to the app's CustomerDataUpdater, which stores it and tells
     * the screens waiting for it: the name from the KYC answer, the trust level and language from the
     * customer information's basic data. A failed call leaves the item unavailable.
     */
    public static class CustomerDataListener extends SdkListener {
        public CustomerDataListener(Request.RequestMethod method, String requestId, String eventReason, ConfigActionSet actionSet, Context context) {
            super(method, requestId, eventReason, actionSet, context);
            logTag = "CustomerDataListener";
        }

        @Override
        public void onSuccess(BaseResponse response) {
            CustomerDataUpdater updater = PerfManager.getInstance().appStateListener;
            if (response instanceof PersonalDetailsResponse) {
                PersonalDetailsResponse.PersonalDetailsPayload name = ((PersonalDetailsResponse) response).getPayload10();
                updater.updateCustomerName(name == null ? null : name.getFirstName(), name == null ? null : name.getLastName(), mActionSet);
            } else if (response instanceof CustomerDetailsResponse) {
                CustomerDetailsResponse.CustomerDetailsPayload payload = ((CustomerDetailsResponse) response).getPayload5();
                CustomerProfile profile = payload == null ? null : payload.getCustomerBasicData();
                updater.updateCustomerProfile(profile == null ? null : profile.getLanguageCode(), profile == null ? null : profile.getTrustLevel(), mActionSet);
            }
        }

        @Override
        public void onFailure(String code, String message) {
            CustomerDataUpdater updater = PerfManager.getInstance().appStateListener;
            if (mMethod == Request.RequestMethod.QUERY_CUSTOMER_KYC) {
                updater.updateCustomerName(null, null, mActionSet);
            } else {
                updater.updateCustomerProfile(null, null, mActionSet);
            }
        }
    }

    /**
     * Hands the statement lines of one currency to the statements screen: a ContactsLoadedEvent
     * (posted by the shared DateRange) whose requestId is that currency.
     */
    public static class StatementsListener extends SdkListener {
        private final String currency;

        public StatementsListener(Request.RequestMethod method, String requestId, String eventReason, ConfigActionSet actionSet, Context context, String currency) {
            super(method, requestId, eventReason, actionSet, context);
            logTag = "StatementsListener";
            this.currency = currency;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            AccountStatementResponse.AccountStatementPayload payload = response instanceof AccountStatementResponse ? ((AccountStatementResponse) response).getPayload3() : null;
            List<AccountStatementItem> items = payload == null || payload.getAccountStatementListData() == null ? null : payload.getAccountStatementListData().getItems();
            List<Transaction> lines = new ArrayList<>();
            try {
                for (AccountStatementItem item : items == null ? new ArrayList<AccountStatementItem>() : items) {
                    Transaction line = new Transaction();
                    double amount = Double.parseDouble(item.getBalanceAmount());
                    line.transactionId = item.getReceiptNumber();
                    line.description = item.getDetails();
                    line.type = amount < 0 ? "D" : "C";
                    line.amount = Math.abs(amount);
                    line.date = line.dateFormat.parse(item.getCompletionTime());
                    line.status = item.getAddresseeName();
                    line.reference = item.getAddresseeCode();
                    line.reversed = item.getReversible();
                    lines.add(line);
                }
            } catch (ParseException | RuntimeException e) {
                onFailure((String) null, e.toString());
                return;
            }
            PerfManager.getInstance().eventBuffer.dateRange.postContactsEvent(true, lines, true, currency);
        }

        @Override
        public void onFailure(String code, String message) {
            PerfManager.getInstance().eventBuffer.dateRange.postContactsEvent(false, null, false, currency);
        }
    }
}
