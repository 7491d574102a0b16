package app.config.security

/** The app logger under the name some callers use: the same class as [AppLogger]. */
typealias Logger = AppLogger
