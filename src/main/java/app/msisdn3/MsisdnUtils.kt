/*
 * Compares and normalizes mobile numbers, with patterns and length that depend on the build
 * flavor; isOwnNumber checks a number against the one held in network storage.
 */
package app.msisdn3

import app.config.NetworkAppManager
import app.config3.BuildFlavors

object MsisdnUtils {
    /**
     * Accepts an optional +255, 00255, 255 or 0 prefix, then 6 or 7 followed by eight digits.
     */
    val MSISDN_REGEX = Regex("(((\\+|00)?(255))|0)?(6|7)\\d{8}")
    val MSISDN_LENGTH = if (BuildFlavors.isLsFlavor()) 8 else 9
    val ALT_MSISDN_REGEX = if (BuildFlavors.isMzFlavor())
        Regex("^((\\+|00)?(255))?(84|85)(\\d{7})$")
        else MSISDN_REGEX

    fun isSameNumber(msisdn1: String, msisdn2: String)
    = normalize(msisdn1) == normalize(msisdn2)

    fun isOwnNumber(msisdn: String)
    = isSameNumber(msisdn, NetworkAppManager.getInstance().networkLibStorageManager.msisdn)

    fun matchesRegex(msisdn: String, regex: String) = Regex(regex).matches(msisdn)

/**
 * Strips leading zeros and a leading '+' and prefixes local numbers with the country code 255.
 */
@JvmStatic
fun normalize(s1: String?): String {
    if (s1 == null || s1.isEmpty()) {
        return ""
    }
    var s = s1
    // Example: "0712345678" loses its zero, matches, and becomes "255712345678", while
    // "+255712345678" only loses the plus.
    s = s.replace(Regex("^0+"), "")
    s = s.replace(Regex("^\\+"), "")
    if (s.matches(MsisdnUtils.MSISDN_REGEX) && !s.startsWith("255")) {
        s = "255" + s
    }
    return s
}
}
