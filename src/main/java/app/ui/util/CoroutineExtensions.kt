package app.ui.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The message is only built, it is not written anywhere.
        @Suppress("UNUSED_VARIABLE")
        val message = "CoroutineExceptionHandler got $exception"
    }
}

/**
 * Blocks the calling thread until the block ends. Any failure returns null unchecked as T, so
 * callers must expect null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking {
    try {
        // Errors thrown here still reach the surrounding try, not the handler in the context.
        withContext(coroutineContext + exceptionHandler) {
            block()
        }
    } catch (e: Throwable) {
        // A failure of the block goes to the handler and yields null.
        exceptionHandler.handleException(coroutineContext, e)
        null
    }
} as T

/**
 * The blocking helpers under the name the storage callers use.
 */
object CoroutineExtensions {

    /** Blocks until the block ends; a failure yields null (see the top-level runBlocking). */
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T? = app.ui.util.runBlocking<T?>(block)

    fun <T> runBlockingOrNull(block: suspend CoroutineScope.() -> T): T? = app.ui.util.runBlocking<T?>(block)

    /** Blocks until the block ends; a failure is thrown to the caller. */
    fun <T> runSync(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking { block() }
}
