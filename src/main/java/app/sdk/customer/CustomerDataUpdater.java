/*
 * Records the outcome of gateway and SDK calls and applies customer profile data returned by the
 * server. The three call-log methods stamp and classify a GenericCallLog, store it in AppManager's
 * userSession as a one-element list, and log a RequestEvent for analytics. The two profile methods
 * set the shared reporter's load state for one item, then notify and clear that item's observers,
 * so each observer waiting on it hears once and is then dropped. Customer language handling
 * compares the server's language with the app's, then records agreement, emits a server-change
 * action, or sends the app's language back.
 */
package app.sdk.customer;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.analytics.AnalyticsTracker;
import app.analytics.events.RequestEvent;
import app.calllog.GenericCallLog;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.core.ServiceResult;
import app.config.model.ConfigActionImpl;
import app.config3.NetworkHelper;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.model.profile.ProfileListener;
import app.config.network.Request;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.Collections;

public class CustomerDataUpdater {
    public Context context;

    public CustomerDataUpdater(Context context){
        this.context = context;
    }

    public void updateTransactionResult(GenericCallLog genericCallLog, ServiceResult baseServiceResponse, boolean broadcastUpdate){
        // A response time the caller already set is kept; only a missing or zero time is stamped
        // with the current clock.
        if(genericCallLog.getResponseTime() == null || genericCallLog.getResponseTime().longValue() == 0L){
            genericCallLog.setResponseTime(System.currentTimeMillis());
        }

        // A null response counts as failure, as does any response that reports itself
        // unsuccessful.
        if(baseServiceResponse != null && baseServiceResponse.isSuccessful()){
            genericCallLog.setStatus(GenericCallLog.CallStatus.SUCCESS);
        } else {
            genericCallLog.setStatus(GenericCallLog.CallStatus.FAILURE);
        }

        if(baseServiceResponse != null) {
            // Stores code and message as one string; for example code 404 with message Not Found
            // gives "404 (Not Found)".
            genericCallLog.setResponseProperties(String.format("%s (%s)", baseServiceResponse.getHttpCode(), CommonUtils.toStringOrEmpty(baseServiceResponse.getMessage())));
        }

        // The log is saved before the analytics event, and broadcastUpdate is passed unchanged to
        // the storage insert.
        AppManager.getInstance().userSession.insertAll(Collections.singletonList(genericCallLog), broadcastUpdate);
        AnalyticsTracker.logEvent(new RequestEvent("GW_", genericCallLog));

    }

    public void reportTransaction(GenericCallLog genericCallLog, boolean synchronous, boolean broadcastUpdate){
        // Synchronous calls share the "GW_" tag used by the other methods; asynchronous ones are
        // tagged "SDK_".
        String tag = synchronous ? "GW_" : "SDK_" ;

        // A null log is ignored entirely: nothing is stored or reported.
        if (genericCallLog != null) {
            AppManager.getInstance().userSession.insertAll(Collections.singletonList(genericCallLog), broadcastUpdate);
            // Pending logs are stored but not sent to analytics, so analytics sees only calls that
            // have left the pending state.
            if (!GenericCallLog.CallStatus.PENDING.equals(genericCallLog.getStatus())) {
                AnalyticsTracker.logEvent(new RequestEvent(tag, genericCallLog));
            }
        }
    }

    public void markTransactionFailed(GenericCallLog genericCallLog, boolean broadcastUpdate){
        if (genericCallLog != null) {
            // Same stamping rule as updateTransactionResult; the status is then forced to FAILURE
            // whatever it held before.
            if (genericCallLog.getResponseTime() == null || genericCallLog.getResponseTime().longValue() == 0L) {
                genericCallLog.setResponseTime(System.currentTimeMillis());
            }

            genericCallLog.setStatus(GenericCallLog.CallStatus.FAILURE);
            AppManager.getInstance().userSession.insertAll(Collections.singletonList(genericCallLog), broadcastUpdate);
            AnalyticsTracker.logEvent(new RequestEvent("GW_", genericCallLog));
        }

    }

    /**
     * Updates trust level and customer language
     */
    public void updateCustomerProfile(String customerLanguage, String trustLevel, ConfigActionSet onSuccess) {
        Context context = this.context;

        AppManager appManager = AppManager.getInstance();
        AppStorage storage = appManager.userSession;
        // Storage is flushed before the trust level is written; the value is saved even when null
        // or empty, while the load state below reflects whether it is present.
        storage.flush();
        storage.saveSetting("trlvl", trustLevel);
        ContactsCoordinator reporter = appManager.reporter;

        // A null or empty trust level marks the item UNAVAILABLE, anything else AVAILABLE.
        if (trustLevel != null && !trustLevel.isEmpty()) {
            reporter.setState(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL, ProfileListener.LoadState.AVAILABLE);
        } else {
            reporter.setState(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL, ProfileListener.LoadState.UNAVAILABLE);
        }
        reporter.notifyObservers(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL);
        // Observers are cleared right after notification, so a caller must register again to hear
        // the next update.
        reporter.clearObservers(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL);
        // Language handling runs only when the server sent a non-empty language.
        if (!TextUtils.isEmpty(customerLanguage)) {
            NetworkHelper helper=NetworkHelper.NONE;
            String appLanguage = NetworkHelper.resolveStoredValue(context);
            String currentLanguage = CommonUtils.mapLocaleCode(customerLanguage, true);
            // Both sides are compared as mapped locale codes; on a match the "lad" setting is
            // stored as "true".
            if (currentLanguage.equals(appLanguage)) {
                storage.saveSetting("lad", Boolean.TRUE.toString());
            } else {
                String lad = storage.getStoredValue("lad");
                // With "lad" already "true", a mismatch is passed on as a
                // LANGUAGE_CHANGED_IN_SERVER action carrying the customer's mapped language;
                // otherwise the app's language is sent to the server instead.
                if (Boolean.TRUE.toString().equals(lad)) {

                    ConfigActionImpl changeCustomerLanguageAction = new ConfigActionImpl();
                    changeCustomerLanguageAction.setType(ConfigAction.ActionType.LANGUAGE_CHANGED_IN_SERVER);
                    changeCustomerLanguageAction.setValue(currentLanguage);
                    ConfigActionSet actionSet = new ConfigActionSet(changeCustomerLanguageAction);
                    CommonUtils.sendConfigActionEvent(actionSet, null, null, context);
                } else {
                    ConfigActionSet actionSet = ConfigActionSet.EMPTY;
                    PerfManager perfManager = PerfManager.getInstance();
                    ConfigActionImpl changeCustomerLanguageAction = new ConfigActionImpl();
                    changeCustomerLanguageAction.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
                    // The request is an SDK method invocation whose done and failed actions come
                    // from ConfigActionSet.EMPTY.
                    changeCustomerLanguageAction.setValue(Request.RequestMethod.REQUEST_CHANGE_CUSTOMER_LANGUAGE.getMethodName());
                    //string to send to server
                    String storedLanguage = CommonUtils.mapLocaleCode(appLanguage, false);
                    ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("languageCode", storedLanguage));
                    BaseActionHandler actionHandler = perfManager.traceConfig;
                    // If traceConfig is absent or yields no task, the language request is skipped
                    // without any state change.
                    if (actionHandler != null) {
                        AsyncTask task = actionHandler.createHandler(new ConfigActionSet(changeCustomerLanguageAction, actionSet.getActionDone(), actionSet.getActionFailed()), null, context);
                        if (task != null) {
                            // The task runs on the shared thread pool with the languageCode values
                            // as its only argument.
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ContentValues[]{values});
                        }
                    }

                }
            }
        }

    }

    public void updateCustomerName(String customerName, String secondCustomerName, ConfigActionSet onSuccess) {
        String currentCustomerFirstName = CommonUtils.toStringOrEmpty(customerName);
        String currentCustomerSurname = CommonUtils.toStringOrEmpty(secondCustomerName);

        AppManager appManager = AppManager.getInstance();
        ContactsCoordinator reporter = appManager.reporter;

        boolean emptyCustomerName= TextUtils.isEmpty(currentCustomerFirstName);
        // An empty first name marks CUSTOMER_NAME UNAVAILABLE; a surname alone does not make it
        // available.
        if (emptyCustomerName) {
            reporter.setState(ProfileListener.ProfileItem.CUSTOMER_NAME, ProfileListener.LoadState.UNAVAILABLE);
        } else {
            reporter.setState(ProfileListener.ProfileItem.CUSTOMER_NAME, ProfileListener.LoadState.AVAILABLE);
            appManager.userSession.hasKey(CommonUtils.toStringOrEmpty(currentCustomerFirstName));
            appManager.userSession.removeEntry(CommonUtils.toStringOrEmpty(currentCustomerSurname));
            String show=String.format("%s %s", CommonUtils.toStringOrEmpty(currentCustomerFirstName), CommonUtils.toStringOrEmpty(currentCustomerSurname)).trim();
        }
        // Observers are notified and cleared in both branches, matching the trust-level flow in
        // updateCustomerProfile.
        reporter.notifyObservers(ProfileListener.ProfileItem.CUSTOMER_NAME);
        reporter.clearObservers(ProfileListener.ProfileItem.CUSTOMER_NAME);
    }
}
