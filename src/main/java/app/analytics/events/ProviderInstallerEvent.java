/*
 * Builds a ProviderInstaller analytics event holding the upper-cased result, the elapsed time as
 * text and, when given, an upper-cased error type.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.config.CommonUtils;
import app.analytics.event.AnalyticsEvent;

/**
 * Provider installer analytics event class
 */
public class ProviderInstallerEvent extends AnalyticsEvent {
    public ProviderInstallerEvent(String status, String errorType, long elapsedTime) {
        super("ProviderInstaller");
        putParameter("Result", CommonUtils.toStringOrEmpty(status).toUpperCase());
        putParameter("Elapsed Time", Long.toString(elapsedTime));

        // When errorType is null or empty, the Error Type parameter is left out entirely.
        if (!TextUtils.isEmpty(errorType))
            putParameter("Error Type", CommonUtils.toStringOrEmpty(errorType).toUpperCase());
    }
}
