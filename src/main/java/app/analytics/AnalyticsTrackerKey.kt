package app.analytics

/** The analytics parameter keys under the name the move-money callers use. */
typealias AnalyticsTrackerKey = EventParamKey
