package app.model.profile;

import android.os.Handler;
import android.os.Message;

/**
 * Holds a delay and a {@link Handler} which notifies the {@link TimeoutListener} when it handles a message with
 * what 1234.
 */
public class DelayedHandler {

    /**
     * callback invoked when the handler receives the timeout message
     */
    public interface TimeoutListener {
        /**
         * Runs on the handler's thread each time a 1234 message is handled.
         */
        void onTimeout();
    }

    public int delay;
    public TimeoutListener listener;
    public Handler handler;

    public DelayedHandler(final int delay, final TimeoutListener listener) {
        this.delay = delay;
        this.listener = listener;
        // Bound to the constructing thread's looper, so it must be built on a looper thread. Other
        // message codes are ignored, and delay is only stored.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1234:
                        DelayedHandler.this.listener.onTimeout();
                        break;
                }
            }
        };
    }


}
