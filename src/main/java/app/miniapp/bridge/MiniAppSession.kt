package app.miniapp.bridge

import app.config.security.LoggingBase

internal class MiniAppSession: LoggingBase() {
    /**
     * Both times stay 0 until set.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /** The resumed time summed over the session, in milliseconds. */
    var elapsedTime: Long = 0
}
