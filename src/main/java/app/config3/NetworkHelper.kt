package app.config3

import android.content.Context
import app.config.CommonUtils
import app.config.PerfManager
import java.math.BigDecimal

object NetworkHelper {

    @JvmField
    val NONE: NetworkHelper? = null

    /**
     * A null amount returns null without calling the parser.
     */
    @JvmStatic @JvmName("toBigDecimal")
    fun convertToBigDecimal(amount: String?): BigDecimal? {
        return amount?.let { CommonUtils.parseBigDecimal(it) }
    }

    @JvmField
    val networkAppManager = PerfManager.getInstance()
    @JvmField
    val networkLibStorageManager = networkAppManager.sessionConfig

    /**
     * Retrieves the stored value, falling back to the value read from the settings.
     */
    @JvmStatic @JvmName("resolveStoredValue")
    fun getStoredValueOfNetworkLib(context: Context): String? {
        val storedValue = networkLibStorageManager.token
        // The settings are read only when the token is null; an empty token is still returned as
        // is.
        return storedValue ?: networkAppManager.valueProvider.getSecondaryValue(context)
    }

    /**
     * Parses the msisdn as a number, or returns 0 if it is not one.
     */
    @JvmStatic @JvmName("msisdnToLong")
    fun parseMsisdn(msisdn: String): Long {
        // Empty, non-numeric or out-of-range input, for example "12a", gives 0.
        return msisdn.toLongOrNull() ?: 0L
    }

    @JvmStatic @get:JvmName("getPinCode")
    val pinCodeForBaseRequest: String
        /**
         * Retrieves the pin code for the base request, either plain text or last-known-good pin code.
         */
        get() {
            // The escaped dollar sign is part of the key, not a string template.
            val plainTextValue = networkLibStorageManager.readDecryptedValue("\$PIN_CODE_PLAIN_TEXT")
            // Empty or whitespace-only counts as missing and falls back to the last-known-good
            // key.
            return if (plainTextValue.isNullOrBlank()) {
                networkLibStorageManager.readDecryptedValue("\$LAST_KNOWN_GOOD_PIN_CODE_PLAIN_TEXT").orEmpty()
            } else {
                plainTextValue
            }
        }
}
