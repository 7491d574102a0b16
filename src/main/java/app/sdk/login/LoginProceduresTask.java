/*
 * Post-login task that keeps the request handler PostLoginTask later casts to SdkSession, and on
 * logout removes the stored "LOGIN" entry. The removal happens in the constructor, before the task
 * runs, and only when storage, traceConfig, the reporter and its contactManager all exist.
 */
package app.sdk.login;

import android.content.Context;

import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.config.network.RequestHandler;
import app.storage.AppStorage;

public class LoginProceduresTask extends PostLoginTask {
    public final RequestHandler listener;

    public LoginProceduresTask(RequestHandler listener, Context context, boolean logout) {
        super(context);
        this.listener = listener;

        // Without logout, only the listener is kept and storage is untouched.
        if (!logout) {
            return;
        }

        AppManager appManager = AppManager.getInstance();
        AppStorage appStorage = appManager.userSession;
        PerfManager performanceManager = PerfManager.getInstance();
        BaseActionHandler config = performanceManager.traceConfig;
        ContactsCoordinator contactsLoginController = appManager.reporter;
        ContactManager contactManager = contactsLoginController == null ? null : contactsLoginController.contactManager;


        if (appManager != null && appStorage != null && config != null && contactsLoginController != null && contactManager != null) {

            appStorage.deleteValue("LOGIN");
        }
    }
}
