/*
 * Holds one Handler bound to the main looper that turns SIM state messages into SimStateEvent
 * analytics events. Messages with a null or empty data bundle are ignored.
 */
package app.contacts.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.analytics.AnalyticsTracker;
import app.analytics.events.SimStateEvent;

public class SimStateHolder {

    /**
     * Forwards SIM state messages on the main looper to the analytics tracker.
     */
    public static class SimStateHandler extends Handler {

        public SimStateHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message request) {
            Bundle extra = request.getData();
            if (extra == null || extra.isEmpty()) {
                return;
            }

            // Missing keys default to -10 for the state and false for dual SIM, and the event is
            // logged with those values.
            final int simState = extra.getInt("SIM_STATE_STATE", -10);
            final boolean dualSim = extra.getBoolean("SIM_STATE_DUAL_SIM", false);
            final SimStateEvent simEvent = new SimStateEvent(simState, dualSim);
            AnalyticsTracker.logEvent(simEvent);
        }
    }

    public final Handler handler;

    public SimStateHolder() {
        handler = new SimStateHandler();
    }

}
