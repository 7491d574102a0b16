/*
 * An analytics event named NotificationClicked that stores its title and action as parameters when
 * constructed.
 */
package app.analytics.events

import app.analytics.event.AnalyticsEvent

data class NotificationClickedEvent(val title: String, val action: String): AnalyticsEvent("NotificationClicked") {

    init {
        putParameter("title", title)
        putParameter("action", action)
    }
}
