package app.analytics.event

/**
 * An event whose name is the given tag.
 */
class SimpleAnalyticsEvent(tag: String) : AnalyticsEvent(tag)
