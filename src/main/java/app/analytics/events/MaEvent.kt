/*
 * Prefixes the given name with MA_, so "Start" becomes the event name "MA_Start".
 */
package app.analytics.events

import app.analytics.event.AnalyticsEvent

class MaEvent(eventName: String) : AnalyticsEvent("MA_$eventName") {

    enum class Parameter(val key: String) {
        AppName("appName"),
        AppVersion("appVersion"),
        ElapsedTime("elapsedTime")
    }
}
