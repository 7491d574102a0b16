package app.config.core;

import android.os.Message;

import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import app.config.network.Request;

/**
 * The {@link ActionRegistry} of the SDK calls in progress, under the names the call tasks use: a
 * call pending longer than {@link #timeout} milliseconds posts its SdkCallEvent and counts as slow.
 * pendingCalls/lock are the registry's resultHandlers/keysLock.
 */
public class SlowCallDetector extends ActionRegistry {

    /** Used until the configured SLOW_CALL_THRESHOLD is applied at start-up. */
    public static final int DEFAULT_TIMEOUT_MILLIS = 30000;

    /** Pending calls by method name (the registry's resultHandlers), guarded by {@link #lock}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Map<String, PendingCall> pendingCalls = (Map) resultHandlers;
    public final ReadWriteLock lock = keysLock;

    public SlowCallDetector() {
        super(DEFAULT_TIMEOUT_MILLIS);
    }

    public Map<String, PendingCall> getCallHandlers() {
        return pendingCalls;
    }

    public ReadWriteLock getCallHandlersLock() {
        return lock;
    }

    public Map<String, PendingRequestHandler> getTimeoutHandlers() {
        return handlers;
    }

    public ReadWriteLock getTimeoutHandlersLock() {
        return handlersLock;
    }

    public Integer getThreshold() {
        return timeout;
    }

    public void setThreshold(Integer threshold) {
        // A missing or non-positive configured value keeps the current delay.
        if (threshold != null && threshold > 0) {
            timeout = threshold;
        }
    }

    public boolean isRequestOngoing(String method) {
        return contains(method);
    }

    /**
     * @return true while a call of the method is pending and has passed the timeout
     */
    public boolean isSlowCallOngoing(String method) {
        lock.readLock().lock();
        try {
            PendingCall call = pendingCalls.get(method);
            return call != null && call.slow;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * One pending call; message 0, sent with the timeout delay, posts the SdkCallEvent and marks
     * the call slow.
     */
    public static class PendingCall extends SdkCallHandler {
        public String tag;
        public volatile boolean slow;

        public PendingCall(Request.RequestMethod method, String tag, Object unused) {
            super(method, tag);
            this.tag = tag;
        }

        @Override
        public void handleMessage(Message msg) {
            slow = true;
            super.handleMessage(msg);
        }
    }
}
