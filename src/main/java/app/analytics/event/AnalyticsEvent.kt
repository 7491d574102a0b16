package app.analytics.event

import android.os.Bundle

/**
 * A named analytics event with string parameters, sent by AnalyticsTracker.logEvent.
 */
open class AnalyticsEvent(val name: String) {

    val parameters: MutableMap<String, String?> = LinkedHashMap()

    /** Adds or replaces a parameter. */
    fun putParameter(key: String, value: String?) {
        parameters[key] = value
    }

    fun toBundle(): Bundle = Bundle().apply {
        parameters.forEach { (key, value) -> putString(AnalyticsTrackerNames.clean(key), value) }
    }
}

internal object AnalyticsTrackerNames {
    /** Firebase accepts names of at most 40 letters, digits and underscores, starting with a letter. */
    private const val MAX_NAME_LENGTH = 40

    fun clean(name: String): String {
        val cleaned = name.trim().replace(Regex("[^A-Za-z0-9_]"), "_")
        val start = if (cleaned.firstOrNull()?.isLetter() == true) cleaned else "e_$cleaned"
        return start.take(MAX_NAME_LENGTH)
    }
}
