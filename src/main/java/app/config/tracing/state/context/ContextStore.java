package app.config.tracing.state.context;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.banking.request.session.RequestManager;
import app.banking.request.session.RequestManager.RequestEntry;

/**
 * Holds the requests whose results come back later (by push or SMS) under their request key, and
 * a bounded record of the context changes: registrations (entries) and answered keys (history).
 */
public class ContextStore {

    /** How long a registered request waits for its result. */
    public static final long REQUEST_TIMEOUT_MILLIS = 120000L;

    public final Map<String, RequestEntry> requests = new HashMap<>();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final LinkedList<ContextChangedEvent> entries = new LinkedList<>();
    public final ReentrantReadWriteLock entriesLock = new ReentrantReadWriteLock();
    public final LinkedList<String> history = new LinkedList<>();
    public final ReentrantReadWriteLock historyLock = new ReentrantReadWriteLock();

    /** Upper bound of entries and history. */
    public int maxEntries = 50;

    /** Expires registered requests: message what = key.hashCode(), obj = key. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String requestKey = String.valueOf(msg.obj);
            lock.writeLock().lock();
            RequestEntry expired = requests.remove(requestKey);
            lock.writeLock().unlock();
            if (expired != null) {
                EventBus.getDefault().post(new RequestManager.RequestTimeout(requestKey));
            }
        }
    };

    /**
     * Registers the request under its key, (re)starts its expiry and posts RequestRegistered.
     */
    public void registerRequest(String requestKey, RequestEntry entry) {
        lock.writeLock().lock();
        requests.put(requestKey, entry);
        lock.writeLock().unlock();
        handler.removeMessages(requestKey.hashCode());
        handler.sendMessageDelayed(handler.obtainMessage(requestKey.hashCode(), requestKey), REQUEST_TIMEOUT_MILLIS);
        addEntry(new ContextChangedEvent(requestKey, true));
        EventBus.getDefault().post(new RequestManager.RequestRegistered(requestKey));
    }

    /**
     * Removes and returns the request registered under the key, or null when none is.
     */
    public RequestEntry takePendingRequest(String requestKey) {
        handler.removeMessages(requestKey.hashCode());
        lock.writeLock().lock();
        RequestEntry entry = requests.remove(requestKey);
        lock.writeLock().unlock();
        if (entry != null) {
            historyLock.writeLock().lock();
            history.addLast(requestKey);
            while (history.size() > Math.max(0, maxEntries)) {
                history.removeFirst();
            }
            historyLock.writeLock().unlock();
            addEntry(new ContextChangedEvent(requestKey, false));
        }
        return entry;
    }

    private void addEntry(ContextChangedEvent event) {
        entriesLock.writeLock().lock();
        entries.addLast(event);
        while (entries.size() > Math.max(0, maxEntries)) {
            entries.removeFirst();
        }
        entriesLock.writeLock().unlock();
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Posted (sticky) when a request is registered or answered.
     */
    public static class ContextChangedEvent {
        public final String requestKey;
        public final boolean registered;

        public ContextChangedEvent(String requestKey, boolean registered) {
            this.requestKey = requestKey;
            this.registered = registered;
        }
    }
}
