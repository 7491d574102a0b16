/*
 * Tracks pending requests by request id in two maps, and each map is guarded by its own read-write
 * lock. Also defines the main-looper handlers stored in those maps. The maps and locks are public,
 * so callers that change a map must take the matching lock themselves.
 */
package app.config.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.config.event.SdkCallEvent;

import app.config.network.Request.RequestMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ActionRegistry {
    public final Map<String, PendingRequestHandler> handlers;
    public final Map<String, SdkCallHandler> resultHandlers;

    public final ReadWriteLock handlersLock, keysLock;

    public Integer timeout;

    public ActionRegistry(int timeout) {
        handlersLock = new ReentrantReadWriteLock();
        keysLock = new ReentrantReadWriteLock();

        handlers = new HashMap<>();
        resultHandlers = new HashMap<>();

        this.timeout = timeout;
    }

    /**
     * Checks handlers under handlersLock first and returns on a hit. Only after that lock is
     * released does it check resultHandlers under keysLock, so this method never holds both locks
     * at once.
     */
    public boolean contains(final String requestId) {
        handlersLock.readLock().lock();
        try {
            if (handlers.containsKey(requestId)) {
                return true;
            }
        } finally {
            handlersLock.readLock().unlock();
        }

        keysLock.readLock().lock();
        try {
            return resultHandlers.containsKey(requestId);
        } finally {
            keysLock.readLock().unlock();
        }
    }

    public static class PendingRequestHandler extends Handler {
        public final String requestId;

        public PendingRequestHandler(String requestId) {
            // Bound to the main looper, so its messages are handled on the UI thread.
            super(Looper.getMainLooper());
            this.requestId = requestId;
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    public static class SdkCallHandler extends Handler {

        public final RequestMethod method;
        public String requestId;

        SdkCallHandler(RequestMethod method, String requestId) {
            super(Looper.getMainLooper());
            this.method = method;
            this.requestId = requestId;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message posts an SdkCallEvent carrying this handler's method to the default
            // EventBus, whatever the message contains.
            org.greenrobot.eventbus.EventBus.getDefault().post(new SdkCallEvent(method));
        }
    }
}
