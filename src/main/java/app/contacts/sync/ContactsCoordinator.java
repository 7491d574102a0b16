/*
 * Builds and holds one ContactManager, a MiniAppManager and a SimStateHolder, plus a
 * per-ProfileItem section that stores a load state and a list of ProfileListener observers. The
 * constructor registers this object on the default EventBus under the tag "LogicManager". Its
 * three subscriber methods then run on EventBus background threads. A successful login updates
 * stored account flags and starts the login procedures task. A statements result sets the
 * ACCOUNT_STATEMENTS state, then notifies and drops its observers. An account result records the
 * session's active contact as recent.
 */
package app.contacts.sync;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.events.FirstTimeLoginEvent;
import app.config.network.ResponseUtils;
import app.bundle.action.ContactBean;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.event.ConfigEvent;
import app.config.event.ContactsLoadedEvent;
import app.config.event.CustomerLoginEvent;
import app.banking.model.Transaction;
import app.event.result.AccountEvent;
import app.form.value.MiniAppSection;
import app.manager.AppManager;
import app.model.profile.ProfileListener;
import app.model.profile.ProfileListener.LoadState;
import app.model.profile.ProfileListener.ProfileItem;
import app.sdk.login.LoginProceduresTask;
import app.storage.AppStorage;
import app.util.SessionTracker;
import app.util2.AppUtils;

import com.ixvoza.mpesa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the contact and SIM helpers, tracks the load state and observers per profile item
 * and handles login, statement and account events.
 */
@SuppressWarnings("unused")
public class ContactsCoordinator
        implements
        ConfigEvent
{
    public final Context context;

    public final ContactManager contactManager;

    public final MiniAppManager syncHelper;

    public final SimStateHolder simHolder;

    /**
     * Holds a section only for the first three ProfileItem constants; any other key makes the
     * observer and state methods below find null.
     */
    public final Map<ProfileItem, MiniAppSection> sourceStates;

    public final Map<String, List<ConfigEvent>> listenersByTag;

    public long lastUpdate;

    public ContactsCoordinator(Context context) {
        super();
        this.context = context;
        sourceStates = new HashMap<>();
        final ProfileItem[] keys = ProfileItem.values();
        // Takes ProfileItem values in declaration order, so the enum must declare at least three
        // constants.
        for (int i = 0; i < 3; i++) {
            sourceStates.put(keys[i], new MiniAppSection());
        }
        contactManager = new ContactManager(context);
        syncHelper = new MiniAppManager();
        simHolder = new SimStateHolder();
        listenersByTag = new HashMap<>();

        // Registration comes last so every field is assigned before an asynchronous subscriber can
        // run.
        registerListeners("LogicManager", this);
    }

    public void registerObserver(ProfileItem key, ProfileListener listener) {
        synchronized (sourceStates) {
            // Observers and states are always read and changed under the sourceStates lock.
            sourceStates.get(key).sections.add(listener);
        }
    }

    public void registerListeners(String tag, ConfigEvent... listeners) {
        // With no listeners, nothing is stored or registered on the bus.
        if (AppUtils.sizeOfArray(listeners) < 1) {
            CommonUtils.arrayToStringFiltered(listeners);
            return;
        }
        List<ConfigEvent> storedList = listenersByTag.get(tag);
        if (storedList == null) {
            storedList = new ArrayList<>();
            listenersByTag.put(tag, storedList);
        }
        final EventBus eventBus = EventBus.getDefault();
        for (ConfigEvent item : listeners) {
            // The tag's list keeps duplicates when a listener is passed again, even though the bus
            // registration itself is skipped.
            storedList.add(item);
            // rule: prevent possible error if event listener is already registered
            if (!eventBus.isRegistered(item)) {
                eventBus.register(item);
            }
        }
        CommonUtils.joinWithCommas(storedList);
    }

    public void clearObservers(ProfileItem key) {
        synchronized (sourceStates) {
            final List<ProfileListener> list = sourceStates.get(key).sections;
            list.clear();
        }
    }

    /**
     * @return LoadState
     */
    public LoadState getState(ProfileItem key) {
        synchronized (sourceStates) {
            return sourceStates.get(key).status;
        }
    }

    public void unregisterObserver(ProfileItem key, ProfileListener listener) {
        synchronized (sourceStates) {
            sourceStates.get(key).sections.remove(listener);
        }
    }

    /**
     * @param state LoadState
     */
    public void setState(ProfileItem key, LoadState state) {
        synchronized (sourceStates) {
            final MiniAppSection item = sourceStates.get(key);
            item.status = state;
        }
    }

    public void notifyObservers(final ProfileItem key) {
        synchronized (sourceStates) {
            final List<ProfileListener> list = sourceStates.get(key).sections;
            list.size();
            // Listeners are called under the lock while the list is iterated, so onItemSelected
            // must not register or unregister observers for the same key.
            for (ProfileListener item : list) {
                item.onItemSelected(key);
            }
        }
    }

    /**
     * event
     * @param event login result
     */
    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void handleEvent(CustomerLoginEvent event) {
        // Failed logins are ignored entirely, including the login procedures task below.
        if (!event.isSuccess()) {
            return;
        }
        final AppStorage session = AppManager.getInstance().userSession;
        if (session == null) {}
        else if (!Boolean.FALSE.equals(session.isActive())) {
            session.saveSetting("fpds", "ACTIVE");
            // MPesaAnalytics
            FirstTimeLoginEvent.reportLogin(null);
            // Facebook registration event, unless disabled
            if (context.getResources().getBoolean(R.bool.FACEBOOK_ANALYTICS_ENABLED) && !AppUtils.isRobolectric()) {
                Bundle bundle = new Bundle();
                bundle.putString("fb_registration_method", "STANDARD");
                AppManager.analyticsLogger.logEvent("fb_mobile_complete_registration", bundle);
                AppManager.analyticsLogger.flush();
            }
            session.setActive(false);
            // Records the account as ACTIVE under the stored carrier, or an empty string when no
            // carrier is stored.
            session.updateAccount(CommonUtils.toStringOrEmpty(session.getCarrier()), ResponseUtils.AccountStatus.ACTIVE, "", "");
        } else if (TextUtils.isEmpty(session.getStoredValue("fpds"))) {
            session.saveSetting("fpds", "LEGACY");
        }
        // A logged-in phone is registered (the PIN pad's login and the PIN reset's alike): later starts
        // route to the PIN pad.
        if (session != null) session.setSessionStatus(true);
        // runs in every case
        new LoginProceduresTask(event.getSdkApi(), context, true).execute();
    }

    /**
     * event
     * @param event statements load result
     */
    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void handleEvent(ContactsLoadedEvent event) {
        final List<Transaction> list = event.contacts;
        final ContactsCoordinator reporter = AppManager.getInstance().reporter;
        // Success maps to AVAILABLE and anything else to UNAVAILABLE, set on the AppManager's
        // coordinator before its observers are told.
        if (event.success) {
            reporter.setState(ProfileItem.ACCOUNT_STATEMENTS, LoadState.AVAILABLE);
        } else {
            reporter.setState(ProfileItem.ACCOUNT_STATEMENTS, LoadState.UNAVAILABLE);
        }
        // Observers are cleared right after being notified, so they hear one result each and must
        // register again for the next one.
        reporter.notifyObservers(ProfileItem.ACCOUNT_STATEMENTS);
        reporter.clearObservers(ProfileItem.ACCOUNT_STATEMENTS);
    }

    /**
     * event
     * @param event account result
     */
    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void handleEvent(AccountEvent event) {
        // A non-empty message counts as failure: the active session is cleared and nothing is
        // recorded as recent.
        if (!TextUtils.isEmpty(event.message)) {
            SessionTracker.replaceSession(null);
            return;
        }
        final ContactBean session = SessionTracker.activeSession;
        if (session != null) {
            final AppManager manager = AppManager.getInstance();
            final AppStorage storage = manager.userSession;
            final BaseActionHandler actionHandler = PerfManager.getInstance().traceConfig;
            final ContactsCoordinator coordinator = manager.reporter;
            final ContactManager contactManager = coordinator == null ? null : coordinator.contactManager;
            // Checks the same dependencies that getRecentForType needs before calling
            // recordRecent.
            if (storage != null && actionHandler != null && coordinator != null && contactManager != null) {
                contactManager.recordRecent(session);
            }
            // The active session is cleared whether or not it was recorded, so one account result
            // records a contact at most once.
            SessionTracker.replaceSession(null);
        }
    }

}
