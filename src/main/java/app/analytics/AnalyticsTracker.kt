package app.analytics

import android.app.Activity
import app.analytics.event.AnalyticsEvent
import app.analytics.event.AnalyticsTrackerNames
import app.config.security.AppLogger
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends analytics events and screens to Firebase Analytics. Nothing is sent while
 * [firebaseAnalytics] is unset (analytics disabled).
 */
object AnalyticsTracker {

    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    @JvmStatic
    val logger = AppLogger("AnalyticsTracker")

    @JvmStatic
    fun logEvent(event: AnalyticsEvent) {
        val analytics = firebaseAnalytics ?: return
        val name = AnalyticsTrackerNames.clean(event.name)
        logger.debug("logEvent name=$name parameters=${event.parameters.keys}")
        analytics.logEvent(name, event.toBundle())
    }

    @JvmStatic
    fun trackScreen(activity: Activity, screenName: String?) {
        val analytics = firebaseAnalytics ?: return
        analytics.setCurrentScreen(activity, screenName, null)
    }

    @JvmStatic
    fun setMsisdn(msisdn: String?) {
        firebaseAnalytics?.setUserId(msisdn)
    }

    @JvmStatic
    fun setNetworkType(networkType: NetworkOperatorType) {
        firebaseAnalytics?.setUserProperty("network_type", networkType.name)
    }
}
