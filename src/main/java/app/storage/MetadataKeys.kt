/*
 * Defines the metadata key names and decides which raw key strings count as known. A raw name is
 * trimmed and compared with knownKeys, either exactly while ignoring case or, for three patterned
 * formats, by a fixed prefix or suffix. matchKnownKey returns the matching pattern, while getKey
 * returns the trimmed raw name itself. allowedKeys is a separate, shorter read-only list of names
 * that may be saved, and encryptedKeys exposes that same list. All names come from the private
 * MetadataKeyParameters object, so outside callers see only allowedKeys, encryptedKeys, getKey and
 * matchKnownKey.
 */
package app.storage

import java.util.Collections

/**
 * As an object this is a single shared instance, and its lists are built once, on first access.
 */
internal object MetadataKeys {
    /**
     * Private, so these constants are reachable only inside MetadataKeys. A new key must be listed
     * in knownKeys before matchKnownKey can recognize it, and in allowedKeys if it may be saved.
     */
    private object MetadataKeyParameters {
        // Key name
        internal const val USER_ID_KEY_FORMAT = "dsid"
        /**
         * matchKnownKey never formats the %s placeholder; instead it maps any trimmed key that
         * starts with the literal "dlsid-" to this entry.
         */
        internal const val REAL_MSISDN_KEY_FORMAT = "dlsid-%s"
        internal const val LINKED = "liu"
        internal const val REACHABLE = "lad"
        internal const val DEBUG_LEVEL = "trlvl"
        /**
         * Recognized by its "tgl#" prefix, so "tgl#" followed by anything, or by nothing, matches
         * this entry.
         */
        internal const val CTN_TOGGLE = "tgl#%s"
        internal const val ENCRYPT_TOGGLE = "iftr"
        internal const val PUBLIC_KEY = "pubk"
        internal const val FCM_KEY_VERSION = "fcmv"
        internal const val FCM_KEY_TOKEN = "fcmt"
        internal const val BALANCE_VISIBILITY = "balV"
        internal const val BALANCE_CURRENCY = "balC"
        /**
         * Recognized by its "-v" suffix, which is broad: any trimmed key ending in "-v", such as
         * "abc-v", maps here unless an earlier array entry matched first.
         */
        internal const val CURRENCY = "%s-v"
        internal const val PRIVACY_ACCEPTED = "aTnC"
        internal const val IS_IR = "isIR"
        internal const val MAX_MESSAGE_SIZE = "ms"
        internal const val FAVOURITE_SIZES = "fsi"
        internal const val CID = "cid"
        internal const val CONFIURATION_VERSION = "cv"
        internal const val LAST_CONFIG_CHECK_TIME = "lcvct"
        internal const val CNO_EOS_SYSTEM = "cnoeos"
        internal const val SWL_VALUES = "swl"
        internal const val NSSS_VALUES = "nsss"
        internal const val LSMSS_VALUES = "lsmss"
        internal const val RIMSI_KEY = "rimsi"
        internal const val RICCID_KEY = "riccid"

        internal const val FINGERPRINT_DEVICESIGNATURE_KEY = "fpds"
        internal const val FINGERPRINT_USERCUSTOMERPREFKEY_KEY = "fpupt"
        internal const val FINGERPRINT_RANDOMKEY_KEY = "ottaip"
        internal const val FINGERPRINT_ACCOUNTPRODILEKEY_KEY = "fpra"
        internal const val ACTKEY = "actkey"
        internal const val KOTP_KEY = "kotp"
        internal const val EASY_SWITCH_KEY = "ekp"
        internal const val KDID = "kdid"
        internal const val TRANSLATION_OTTS = "otts"
        internal const val SME_DIRECTORY = "ismd"

        // QR code onboarding flow displayed at least one time
        internal const val QR_CODE_ONBOARDING_SHOWN = "was_qr_code_onboarding_shown"
        internal const val WITHDRAWAL_AGENT_ONBOARDING_SHOWN = "was_withdrawal_agent_onboarding_shown"

        /**
         * Key to know if first login
         */
        internal const val KEY_FIRST_LOGIN = "first_login"

        /**
         * Key to know if enable action by fingerprint
         */
        internal const val KEY_ENABLE_FINGERPRINT = "fingerprint_enable"

        /**
         * Key to know if the premium sms error was displayed
         */
        internal const val KEY_PREMIUM_SMS_AUTO_RESOLVED_ON_FIRST_USE_ERROR = "premium_sms_error_displayed"
    }

    private val instance: MetadataKeys? = null

    /**
     * Gets the allowed keys to save in the database.
     *
     * @return the list of all allowed keys to save.
     */
    internal val allowedKeys = Collections.unmodifiableList(listOf(
            MetadataKeyParameters.MAX_MESSAGE_SIZE,
            MetadataKeyParameters.FCM_KEY_VERSION,
            MetadataKeyParameters.FCM_KEY_TOKEN,
            MetadataKeyParameters.PRIVACY_ACCEPTED,
            MetadataKeyParameters.IS_IR,
            MetadataKeyParameters.RIMSI_KEY,
            MetadataKeyParameters.RICCID_KEY,
            MetadataKeyParameters.FINGERPRINT_DEVICESIGNATURE_KEY,
            MetadataKeyParameters.FINGERPRINT_USERCUSTOMERPREFKEY_KEY,
            MetadataKeyParameters.FINGERPRINT_ACCOUNTPRODILEKEY_KEY,
            MetadataKeyParameters.ACTKEY,
            MetadataKeyParameters.KOTP_KEY,
            MetadataKeyParameters.EASY_SWITCH_KEY,
            MetadataKeyParameters.KDID)
    )

    /**
     * Array with the known parametrized keys
     */
    private val knownKeys = arrayOf(
            MetadataKeyParameters.USER_ID_KEY_FORMAT,
            MetadataKeyParameters.REAL_MSISDN_KEY_FORMAT,
            MetadataKeyParameters.LINKED,
            MetadataKeyParameters.REACHABLE,
            MetadataKeyParameters.DEBUG_LEVEL,
            MetadataKeyParameters.CTN_TOGGLE,
            MetadataKeyParameters.ENCRYPT_TOGGLE,
            MetadataKeyParameters.PUBLIC_KEY,
            MetadataKeyParameters.FCM_KEY_VERSION,
            MetadataKeyParameters.FCM_KEY_TOKEN,
            MetadataKeyParameters.BALANCE_VISIBILITY,
            MetadataKeyParameters.BALANCE_CURRENCY,
            MetadataKeyParameters.CURRENCY,
            MetadataKeyParameters.PRIVACY_ACCEPTED,
            MetadataKeyParameters.IS_IR,
            MetadataKeyParameters.MAX_MESSAGE_SIZE,
            MetadataKeyParameters.FAVOURITE_SIZES,
            MetadataKeyParameters.CID,
            MetadataKeyParameters.CONFIURATION_VERSION,
            MetadataKeyParameters.LAST_CONFIG_CHECK_TIME,
            MetadataKeyParameters.CNO_EOS_SYSTEM,
            MetadataKeyParameters.SWL_VALUES,
            MetadataKeyParameters.NSSS_VALUES,
            MetadataKeyParameters.LSMSS_VALUES,
            MetadataKeyParameters.RIMSI_KEY,
            MetadataKeyParameters.RICCID_KEY,
            MetadataKeyParameters.FINGERPRINT_DEVICESIGNATURE_KEY,
            MetadataKeyParameters.FINGERPRINT_USERCUSTOMERPREFKEY_KEY,
            MetadataKeyParameters.FINGERPRINT_ACCOUNTPRODILEKEY_KEY,
            MetadataKeyParameters.ACTKEY,
            MetadataKeyParameters.KOTP_KEY,
            MetadataKeyParameters.EASY_SWITCH_KEY,
            MetadataKeyParameters.FINGERPRINT_RANDOMKEY_KEY,
            MetadataKeyParameters.KOTP_KEY,
            MetadataKeyParameters.QR_CODE_ONBOARDING_SHOWN,
            MetadataKeyParameters.WITHDRAWAL_AGENT_ONBOARDING_SHOWN,
            MetadataKeyParameters.TRANSLATION_OTTS,
            MetadataKeyParameters.SME_DIRECTORY,
            MetadataKeyParameters.KEY_FIRST_LOGIN,
            MetadataKeyParameters.KEY_ENABLE_FINGERPRINT,
            MetadataKeyParameters.KEY_PREMIUM_SMS_AUTO_RESOLVED_ON_FIRST_USE_ERROR)

    /**
     * Search if this key matches with any of the known parametrized keys.
     *
     * @param key the raw key to match.
     * @return the known key, or null if not matches.
     */
    /**
     * Keys whose values are kept in the sensitive (Keystore-encrypted) database.
     */
    internal val encryptedKeys: List<String>
        get() = allowedKeys

    /**
     * The stored key for a setting name, or null when the name is not a known key.
     */
    internal fun getKey(name: String): String? = matchKnownKey(name)?.let { name.trim { it <= ' ' } }

    /**
     * Works in three steps. An empty key returns null at once. Otherwise the key is trimmed of
     * leading and trailing characters up to and including space, and knownKeys is scanned in array
     * order until the first match. The result is the stored entry, not the caller's key: "  tgl#7
     * " trims to "tgl#7", matches no entry exactly, then passes the prefix test and returns
     * "tgl#%s".
     */
    internal fun matchKnownKey(key: String): String? {
        // Only the truly empty string stops here; a key of only spaces trims to empty below,
        // matches nothing and also yields null.
        if (key.isEmpty()) {
            return null
        }

        // Remove all unnecessary spaces
        val matchingKey = key.trim { it <= ' ' }

        // Order decides overlaps: "dlsid-1-v" passes both the prefix and the suffix test, and the
        // msisdn pattern wins because it comes earlier in the array.
        return knownKeys.firstOrNull {
            // The exact comparison ignores case, so "DSID" matches "dsid", but the prefix and
            // suffix tests are case-sensitive, so "DLSID-1" matches nothing.
            it.equals(matchingKey, true)
                    || (it == MetadataKeyParameters.REAL_MSISDN_KEY_FORMAT && matchingKey.startsWith("dlsid-"))
                    || (it == MetadataKeyParameters.CTN_TOGGLE && matchingKey.startsWith("tgl#"))
                    || (it == MetadataKeyParameters.CURRENCY && matchingKey.endsWith("-v"))
        }
    }
}
