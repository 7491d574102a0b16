package app.analytics.events;

import app.config.CommonUtils;
import app.analytics.event.AnalyticsEvent;

/**
 * Base network connection status event class
 */
public class ConnectionStatusEvent extends AnalyticsEvent {
    /**
     * Base network connection status event class
     */
    public ConnectionStatusEvent(String status, String statusProperties) {
        super("Connection Status");
        // toUpperCase() without a locale follows the device locale, so the stored values can vary
        // with the language setting.
        putParameter("Status", CommonUtils.toStringOrEmpty(status).toUpperCase());
        putParameter("Network Desc", CommonUtils.toStringOrEmpty(statusProperties).toUpperCase());
    }
}
