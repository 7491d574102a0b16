/*
 * Provides a process-wide coroutine scope on the default dispatcher, plus helpers for main-thread
 * work. Its context holds only that dispatcher and no Job, so launched coroutines share no parent.
 * mainHandler is created on first use.
 */
package app.mpesa.ui

import android.os.Handler
import android.os.Looper
import app.config.CommonUtils
import app.config.security.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object Schedulers : CoroutineScope {
    val logger: AppLogger by CommonUtils.injectLogger(this)
    val exceptionHandler = CoroutineExceptionHandler { _, ex: Throwable ->
        logger.error("Caught $ex", ex)
    }
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    fun launchOnMain(task: () -> Unit) {
        // launch returns at once, and task runs later on the main thread.
        launch(Dispatchers.Main) { task() }
    }
}
