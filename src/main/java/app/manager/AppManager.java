/*
 * Holds process-wide objects created at application start and hands them out through a static
 * singleton, which must be set with setInstance before getInstance is called. The constructor
 * records its start time and checks whether the current process name ends with ":phoenix". In any
 * other process it sets up notifications, analytics loggers, the user session and several handlers
 * stored on the PerfManager singleton. In every process it ends by adding its own duration to the
 * startup timing event.
 */
package app.manager;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.PhoneStateListener;

import app.config.PerfManager;
import app.sms.premium.SmsResponseHandler;
import app.sdk.customer.CustomerDataUpdater;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.analytics.events.StartupTimeEvent;
import app.sdk.listener.AppSdkListenerFactory;
import app.storage.AppStorage;
import app.storage.HybridStorageManager;
import app.analytics.AnalyticsTracker;
import app.config.ui.handlers.ModuleOrdering;

import com.facebook.appevents.AppEventsLogger;
import app.util2.AppUtils;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvoza.mpesa.R;
import com.ixvoza.mpesa.v2.MPesaApplication;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * AppManager class is the application context initializer fragment of the application.
 * The class is instantiated to maintain versions of global objects so they don't keep
 * re initialized.
 * </p>
 * <p>
 * It is implemented as Singleton in order to avoid initialization multiple time.
 * </p>
 */

public class AppManager {

    public static AppManager instance;

    public Context context;

    public ContactsCoordinator reporter;
    public AppStorage userSession;
    public ScheduledThreadPoolExecutor scheduler;
    public PhoneStateListener phoneStateListener;

    public static AppEventsLogger analyticsLogger;

    public ModuleOrdering cacheManager;
    public final long startTime;
    public final StartupTimeEvent startupEvent;

    /**
     * Singleton method to get the AppManager instance
     */
    public static synchronized AppManager getInstance() {

        // Throws instead of creating an instance, so callers such as
        // FirstTimeLoginEvent.reportLogin fail with a RuntimeException if setInstance has not run.
        if (instance == null)
            throw new RuntimeException("Init AppManager first");

        return instance;
    }

    public static synchronized void setInstance(AppManager appManager) {
        instance = appManager;
    }

    /**
     * Class constructor
     *
     * @param context the context of the application
     */
    public AppManager(Context context) {

        this.context = context;
        // Taken first, so APP_MANAGER_INIT covers the whole constructor, including the process
        // check.
        startTime = System.currentTimeMillis();
        startupEvent = new StartupTimeEvent("Startup Time Info Event");

        // find out whether this process is the ":phoenix" process
        int myPid = android.os.Process.myPid();
        // getRunningAppProcesses may return null; the process is then treated as not phoenix and
        // full setup runs.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        boolean phoenixProcess = false;
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Matches the entry for this pid and stops at the first one whose name ends with
                // the suffix.
                if (processInfo.pid == myPid && processInfo.processName.endsWith(":phoenix")) {
                    phoenixProcess = true;
                    break;
                }
            }
        }

        if (!phoenixProcess) {
            disableFontsUpdateWorker();
            EventBus eventBus = EventBus.getDefault();
            // Clears every sticky event held by the default EventBus before any handler is set up.
            eventBus.removeAllStickyEvents();
            PerfManager.getInstance().appStateListener = new CustomerDataUpdater(context);

            createNotificationsChannel();
            Resources res = context.getResources();

            //Initialize the Firebase Analytics
            if (res.getBoolean(R.bool.FIREBASE_ANALYTICS_ENABLED) && !AppUtils.isRobolectric()) {
                // The Firebase and Facebook loggers are created only when their resource flags are
                // true and the code is not running under Robolectric. Otherwise this constructor
                // leaves AnalyticsTracker.firebaseAnalytics and analyticsLogger unset.
                com.google.firebase.FirebaseApp.initializeApp(MPesaApplication.getInstance());
                MPesaApplication application = MPesaApplication.getInstance();
                AnalyticsTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
            }

            //Initialize the Facebook Analytics
            if (res.getBoolean(R.bool.FACEBOOK_ANALYTICS_ENABLED) && !AppUtils.isRobolectric())
                analyticsLogger = AppEventsLogger.newLogger(context);

            //Initialize session manager
            if (userSession == null)
                createSessionManager();

            PerfManager.getInstance().eventBuffer.details = new AppSdkListenerFactory();

            cacheManager = new ModuleOrdering();

            PerfManager.getInstance().contextSampler = new SmsResponseHandler(context);


            // Glide's ViewTarget tag id is set inside a try block; any exception is ignored and
            // construction continues.
            try {
                int tag = R.id.tag_glide;
                ViewTarget.setTagId(tag);
            } catch (Exception ignored) {
            }

            // Get width of screen in pixels
            int workWidth = res.getDisplayMetrics().widthPixels;

        }

        // Runs in every process, so phoenix processes also report the constructor duration. For
        // example, a start at 1000 and a current time of 1045 give 45.
        startupEvent.addTiming("APP_MANAGER_INIT", System.currentTimeMillis() - startTime);
    }

    private void disableFontsUpdateWorker() {
        b.i.c.c.e = false;
    }

    /**
     * Replaces userSession and publishes the same object as PerfManager.sessionConfig, so both
     * refer to one storage instance. Calling it again replaces both references with a new storage.
     */
    public void createSessionManager() {
        userSession = new HybridStorageManager(context, AppUtils.isRobolectric());
        PerfManager.getInstance().sessionConfig = userSession;
    }

    /**
     * Notification channels exist only from Android O, so older versions skip this. The channel is
     * created only when none with that id exists yet.
     */
    private void createNotificationsChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager;
            String id = context.getString(R.string.notifications_channel_id); // id
            CharSequence name = context.getString(R.string.notifications_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(id) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Task which reloads the contacts of the given contact manager
     */
    public static class BackgroundTask extends AsyncTask<ContactManager, Void, Void> {

        @Override
        public Void doInBackground(ContactManager... contactManagers) {
            // Reloads only the first ContactManager passed to execute and ignores any others.
            // Passing none causes ArrayIndexOutOfBoundsException.
            contactManagers[0].reloadContacts();
            return null;
        }
    }

}
