/*
 * Runs the post-login requests from doInBackground, using AppManager's shared userSession,
 * traceConfig and reporter. The customer name and trust level requests go through the SdkSession
 * held as the LoginProceduresTask listener, and each sets the reporter's item to LOADING first;
 * CustomerDataUpdater's update methods are what move these items to AVAILABLE or UNAVAILABLE. The
 * favourites fetch is dispatched with a PeriodicTaskScheduler callback that can start
 * FavoritesSyncRunnable on a repeating schedule. Locally stored favourites are loaded into the
 * contact manager in the same pass.
 */
package app.sdk.login;

import android.content.ContentValues;
import android.content.Context;

import app.banking.request.session.SdkSession;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.actions.ActionRegistry;
import app.config.core.BaseActionHandler;
import app.config.model.ConfigActionImpl;
import app.contacts.FavoriteContactsHelper;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.loginhistory.LoginHistoryStore;
import app.manager.AppManager;
import app.model.profile.ProfileListener;
import app.config.network.Request;
import app.requestmoney.list.PendingRequestsManager;
import app.storage.AppStorage;
import app.task.ProgressDialogTask;
import app.util2.AppUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Post-login background steps in order: new session uuid, first-run flag cleared, customer name, trust level
 * when a sync is due, remote favourites with periodic resync, local favourites, login history and
 * pending money requests. Always returns null.
 */
public abstract class PostLoginTask extends ProgressDialogTask {
    public PostLoginTask(Context context) {
        super(false, false,"PostLoginProceduresTask", context);
    }

    @Override
    public Object doInBackground(Object[] params){
        Context context = (Context) this.contextRef.get();
        AppStorage userSession = AppManager.getInstance().userSession;
        userSession.setSessionUuid(AppUtils.randomUuid());
        Boolean isActive = userSession.isActive();
        // A null or true active flag is set to false; false stays as is.
        if (isActive == null || isActive.booleanValue()) {
            userSession.setActive(false);
        }
        // Read after the new session UUID is stored, and passed to the customer name request.
        String sessionId = userSession.getSessionId();
        // Only a LoginProceduresTask can run this method, since any other subclass fails with
        // ClassCastException here; its listener must also be an SdkSession.
        LoginProceduresTask loginProceduresTask = (LoginProceduresTask) this;
        AppManager appManager = AppManager.getInstance();
        AppStorage appStorage = appManager.userSession;
        PerfManager performanceManager = PerfManager.getInstance();
        BaseActionHandler config = performanceManager.traceConfig;
        ContactsCoordinator contactsLoginController = appManager.reporter;
        ContactManager contactManager = contactsLoginController == null ? null : contactsLoginController.contactManager;
        // The name request is skipped unless storage, traceConfig, the reporter and its
        // contactManager all exist; when skipped, the item's state is not touched.
        if (appStorage != null && config != null && contactsLoginController != null && contactManager != null) {
            contactsLoginController.setState(ProfileListener.ProfileItem.CUSTOMER_NAME, ProfileListener.LoadState.LOADING);
            SdkSession session = (SdkSession) loginProceduresTask.listener;
            session.delegate.requestCustomerName(sessionId, ConfigActionSet.DONT_PROCESS_ERROR_REDIRECTS);
        }

        Long lastSyncTime = AppManager.getInstance().userSession.getLastSyncTime();
        // Trust level is requested when no sync time is stored or the stored time lies in the
        // past; for example a stored time one hour ahead skips the request until then.
        if (lastSyncTime == null || lastSyncTime.longValue() < System.currentTimeMillis()) {
            AppManager appManager2 = AppManager.getInstance();
            AppStorage appStorage2 = appManager2.userSession;
            PerfManager performanceManager2 = PerfManager.getInstance();
            BaseActionHandler config2 = performanceManager2.traceConfig;
            ContactsCoordinator contactsLoginController2 = appManager2.reporter;
            ContactManager contactManager2 = contactsLoginController2 == null ? null : contactsLoginController2.contactManager;
            if (!(appStorage2 == null || config2 == null || contactsLoginController2 == null || contactManager2 == null)) {
                contactsLoginController2.setState(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL, ProfileListener.LoadState.LOADING);
                SdkSession session = (SdkSession) loginProceduresTask.listener;
                session.delegate.requestTrustLevel(ConfigActionSet.DONT_PROCESS_ERROR_REDIRECTS);
            }
        }
        // Unlike the guarded requests above, this part needs the reporter and its contact manager:
        // a null reporter or manager throws NullPointerException.
        ContactManager contactManager3 = AppManager.getInstance().reporter.contactManager;
        final FavoritesSyncRunnable favoritesSyncRunnable = new FavoritesSyncRunnable(context);
        final PeriodicTaskScheduler periodicTaskScheduler = new PeriodicTaskScheduler(this, favoritesSyncRunnable);
        Objects.requireNonNull(contactManager3);

        ConfigActionImpl fetchFavoritesAction = new ConfigActionImpl();
        fetchFavoritesAction.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
        fetchFavoritesAction.setValue(Request.RequestMethod.REQUEST_GET_FAVORITES.toString());
        ConfigAction disableErrorAction = ActionRegistry.createDisableErrorAction();
        // No success action is set; failures go to the action from createDisableErrorAction, and
        // the fetch asks for destinationType ALL.
        ConfigActionSet favorites = new ConfigActionSet(fetchFavoritesAction, null, disableErrorAction);
        ContentValues contentValues = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("destinationType", "ALL"));
        // periodicTaskScheduler is the callback for this dispatch; when its onActionsChanged runs,
        // favourites sync starts every MINUTE_IN_SECONDS_COPY seconds.
        CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(favorites, periodicTaskScheduler, contactManager3.context), contentValues, null);
        FavoriteContactsHelper favoriteContactMethodsView = FavoriteContactsHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(contactManager3, "contactManager");
        FavoriteContactsHelper favoriteContactMethodsView2 = FavoriteContactsHelper.INSTANCE;
        favoriteContactMethodsView2.getLog().debug("loadLocalFavorites");
        // Local favourites are loaded and split independently of the remote fetch just dispatched.
        Pair favoritesForApp = favoriteContactMethodsView2.splitFavoritesByType(favoriteContactMethodsView2.loadFavorites());
        // The split result's first and second become the contact and company contact lists.
        contactManager3.setContacts((List) favoritesForApp.getFirst());
        contactManager3.setCompanyContacts((List) favoritesForApp.getSecond());
        LoginHistoryStore loginHistoryController = LoginHistoryStore.INSTANCE;
        loginHistoryController.getLog().debug("LoginHistoryController fetchCustomerLoginHistory");
        // Login history is requested as a method action with no values.
        CommonUtils.performMethodAction(Request.RequestMethod.CM_LOGIN_HISTORY, null, null, false, 14);
        PendingRequestsManager.INSTANCE.fetchRequestMoneyList();
        // The mini apps the service manager offers this customer (MiniAppManager keeps them).
        ContentValues miniApps = new ContentValues();
        miniApps.put("msisdn", userSession.getCarrier());
        miniApps.put("language", userSession.getToken());
        // The closing requests are started in sequence and their results are not read here.
        CommonUtils.performMethodAction(Request.RequestMethod.MINI_APP_SERVICE_MANAGER, miniApps, null, false, 0);
        return null;
    }
}
