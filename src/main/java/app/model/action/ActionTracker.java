package app.model.action;

import app.analytics.AnalyticsTracker;
import app.analytics.event.SimpleAnalyticsEvent;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

/**
 * Reports the config actions the app dispatches to analytics.
 */
public class ActionTracker {

    /**
     * Logs an "Action_" event named after the action's type, such as "Action_CALL_WEB_SERVICE",
     * with the action's value (its method, screen or URL). Params and values are not sent, as
     * they may carry the PIN.
     */
    public static void track(ConfigAction action) {
        if (action == null) return;
        SimpleAnalyticsEvent event = new SimpleAnalyticsEvent("Action_" + action.getType());
        event.putParameter("Action_Value", action.getValue());
        AnalyticsTracker.logEvent(event);
    }
}
