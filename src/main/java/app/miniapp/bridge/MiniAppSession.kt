package app.miniapp.bridge

import app.config.security.LoggingBase

internal class MiniAppSession: LoggingBase() {
    /**
     * Both times stay 0 until set.
     */
    var startTime: Long = 0
    var endTime: Long = 0
}
