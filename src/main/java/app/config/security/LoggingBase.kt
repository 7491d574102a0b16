package app.config.security

import app.config.CommonUtils

/**
 *
 * Provides a convenient way to install an AppLogger without boilerplate
 */
abstract class LoggingBase {
    /**
     * Accesses go through the delegate that injectLogger returns for this instance.
     */
    val log: AppLogger by CommonUtils.injectLogger(this)
}
