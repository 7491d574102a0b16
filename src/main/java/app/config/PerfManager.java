package app.config;

import android.content.Context;

import app.config.core.ActionRegistry;
import app.config.core.BaseActionHandler;
import app.config.core.ConfigState;
import app.config.core.SlowCallDetector;
import app.config.tracing.state.context.ContextStore;
import app.config2.Settings2;
import app.event.ConnectionStatusSubscriber;
import app.fcm.FcmMessageHandler;
import app.sdk.customer.CustomerDataUpdater;
import app.security.certs.TrustedHostVerifier;
import app.sms.premium.SmsResponseHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that holds the network layer's shared state: the session storage, the action handler
 * that sends requests, the pending request store and the slow call detector.
 */
public class PerfManager {

    private static PerfManager instance;

    public final Context context;
    /** Supplies the mocked MSISDN and language when one is configured. */
    public final ValueProvider valueProvider;

    public Settings2 sessionConfig;
    public BaseActionHandler traceConfig;
    public ConfigState eventBuffer = new ConfigState();
    public ContextStore contextStore = new ContextStore();
    public SlowCallDetector slowCallDetector = new SlowCallDetector();
    /** Times the direct gateway calls. */
    public ActionRegistry actionRegistry = new ActionRegistry(SlowCallDetector.DEFAULT_TIMEOUT_MILLIS);
    public SmsResponseHandler contextSampler;
    public CustomerDataUpdater appStateListener;
    public TrustedHostVerifier hostnameVerifier = new TrustedHostVerifier();
    /** Dispatches the results that arrive by push (FCM). */
    public FcmMessageHandler resourceMonitor;

    public PerfManager(Context context, ValueProvider valueProvider) {
        this.context = context;
        this.valueProvider = valueProvider;
        this.resourceMonitor = new FcmMessageHandler();
        // Moves the HTTPS session in and out of its SMS-fallback state as the connection changes.
        EventBus.getDefault().register(new ConnectionStatusSubscriber());
    }

    public static synchronized PerfManager getInstance() {
        return instance;
    }

    public static synchronized void setInstance(PerfManager perfManager) {
        instance = perfManager;
    }

    /** The action handler that sends the gateway requests (same object as traceConfig). */
    public BaseActionHandler getRequestManager() {
        return traceConfig;
    }

    /** The network library storage (same object as sessionConfig). */
    public Settings2 getNetworkLibStorageManager() {
        return sessionConfig;
    }
}
