/*
 * Reports a login attempt as an analytics event, reading and updating a failure counter kept on
 * the user session of the AppManager singleton.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.manager.AppManager;
import app.storage.AppStorage;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;

public class FirstTimeLoginEvent extends AnalyticsEvent {

    public FirstTimeLoginEvent(String eventName) {
        super(eventName);
    }

    /**
     * A non-empty erroris marks a failure and null or empty marks success. Nothing is logged when
     * the session is missing or isActive returns FALSE; a null isActive still logs. For example,
     * with 2 stored failures a failure passes 3 to hasState, while a success reports "2".
     */
    public static void reportLogin(String erroris) {
        AppManager manager = AppManager.getInstance();
        if (manager == null) return;
        AppStorage temp = manager.userSession;
        if (temp == null) return;
        if (Boolean.FALSE.equals(temp.isActive())) return;
        int previousFails = temp.getCount();
        AnalyticsEvent event = new FirstTimeLoginEvent("First Time Login Event");
        if (!TextUtils.isEmpty(erroris)) {
            temp.hasState(++previousFails);
            event.putParameter("login status", "failure");
            event.putParameter("failure reason", erroris);
        } else {
            event.putParameter("login status", "success");
            event.putParameter("number of failures before success", Integer.toString(previousFails));
        }
        AnalyticsTracker.logEvent(event);
    }
}
