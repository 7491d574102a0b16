/*
 * Logs, through GetMsisdnTask's logger, any exception that escapes a coroutine launched in that
 * task's scope, where it serves as the context's exception handler.
 */
package com.ixvoza.mpesa.v2.common.tasks

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(
    private val task: GetMsisdnTask
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    task.log.error("Caught $exception", exception)
  }
}
