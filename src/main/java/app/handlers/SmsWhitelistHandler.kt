/*
 * Supplies a logger for SmsWhitelistCoroutine, injected via CommonUtils and read through log.
 */
package app.handlers

import android.content.Context
import app.config.CommonUtils
import app.config.security.AppLogger

class SmsWhitelistHandler(context: Context) {
  private val logger = CommonUtils.injectLogger(this)
  val log: AppLogger
    get() = logger.value
}
