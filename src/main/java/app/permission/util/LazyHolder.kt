/*
 * Holds a logger that CommonUtils.injectLogger supplies for this object.
 */
package app.permission.util

import app.config.CommonUtils
import app.config.security.AppLogger

object LazyHolder {
    val lazyInstance: AppLogger by CommonUtils.injectLogger(this)
}
