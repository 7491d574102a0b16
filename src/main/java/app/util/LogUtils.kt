package app.util

import android.content.ContentValues
import app.calllog.GenericCallLog
import app.calllog.sendLogAsync
import app.config.security.AppLogger

/**
 * Log message helpers shared by the PIN screens.
 */
object LogUtils {

    /**
     * Starts a log message that callers extend with append.
     */
    fun startMessage(message: String): StringBuilder = StringBuilder(message)

    /**
     * Logs the message followed by the logged value, then sends the call log.
     */
    fun logAndSend(message: String, logged: Any?, logger: AppLogger, log: GenericCallLog, preview: Boolean) {
        logger.debug(message + logged)
        sendLogAsync(log, preview)
    }

    /**
     * Same as logAndSend: the report is logged and sent.
     */
    fun logReport(message: String, logged: Any?, logger: AppLogger, log: GenericCallLog, preview: Boolean) =
        logAndSend(message, logged, logger, log, preview)

    /**
     * Starts a toString builder with the given opening text.
     */
    @JvmStatic
    fun start(opening: String): StringBuilder = StringBuilder(opening)

    @JvmStatic
    fun startBuilder(opening: String): StringBuilder = start(opening)

    @JvmStatic
    fun s(opening: String): StringBuilder = start(opening)

    /**
     * Appends the parent's text and the closing character, and returns the whole text.
     */
    @JvmStatic
    fun finish(builder: StringBuilder, parent: String?, closing: Char): String =
        builder.append(parent).append(closing).toString()

    @JvmStatic
    fun wrapWith(builder: StringBuilder, parent: String?, closing: Char): String = finish(builder, parent, closing)

    @JvmStatic
    fun closeWithChar(builder: StringBuilder, parent: String?, closing: Char): String = finish(builder, parent, closing)

    /**
     * Appends the last value and the closing text, and returns the whole text.
     */
    @JvmStatic
    fun closeWithString(builder: StringBuilder, value: String?, closing: String): String =
        builder.append(value).append(closing).toString()

    @JvmStatic
    fun closeWithFlag(builder: StringBuilder, value: Boolean, closing: String): String =
        builder.append(value).append(closing).toString()

    @JvmStatic
    fun p(builder: StringBuilder, value: Boolean, closing: String): String = closeWithFlag(builder, value, closing)

    /**
     * Appends a value, its closing quote and the text that opens the next field.
     */
    @JvmStatic
    fun appendField(builder: StringBuilder, value: String?, quote: Char, next: String): StringBuilder =
        builder.append(value).append(quote).append(next)

    @JvmStatic
    fun appendFields(builder: StringBuilder, first: String?, separator: String, second: String?, next: String): StringBuilder =
        builder.append(first).append(separator).append(second).append(next)

    /**
     * Logs the message followed by the value.
     */
    @JvmStatic
    fun logWithValue(message: String, value: Any?, logger: AppLogger) {
        logger.debug(message + value)
    }

    /**
     * ContentValues holding the one key and value.
     */
    @JvmStatic
    fun contentValuesOf(key: String, value: String?): ContentValues = ContentValues().apply { put(key, value) }
}
