/*
 * Hands out the log folder for either log file type and shares one millisecond timestamp format.
 */
package app.config.security

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object LogFileManager : LoggingBase() {

    /**
     * Must be assigned before getLogFile runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logFolder: File

    @JvmField
    val timestampFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())

    fun getLogFile(type: LogFileType): File =
        when (type) {
            LogFileType.LATEST -> logFolder
            LogFileType.OLDEST -> logFolder
        }

    enum class LogFileType{
        LATEST, OLDEST
    }
}
