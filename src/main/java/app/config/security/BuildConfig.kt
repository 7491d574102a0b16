package app.config.security

/**
 * Build settings of the logger.
 */
object BuildConfig {
    /** Field names whose values AppLogger masks: the secure fields. */
    @JvmField
    val EXCLUDE_FROM_LOGS: Array<String> = SecurityFields.SECURE_FIELD_NAMES
}
