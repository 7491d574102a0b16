/*
 * Resolves configuration values by key, reading first from a map built from the session
 * configuration's stored values and otherwise from an Android resource of the matching type with
 * the same name. Each typed getter calls isAppPropertiesLoaded, which tries to build the map on
 * first use. If no session configuration exists, the map stays uninitialized, so later calls try
 * again and read resources in the meantime. context must be assigned before any resource lookup,
 * or the lateinit access throws. A missing resource yields an empty string, an empty array, false
 * or 0.
 */
package app.config

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppConfig {
    /**
     * Key/values loaded from the session configuration; when present they take precedence over the resources.
     */
    private lateinit var appPropertiesMap: HashMap<String, String>
    @set:JvmName("assignContext")
    lateinit var context: Context

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context
    }

    private fun isAppPropertiesLoaded(): Boolean {
        // loadAppProperties leaves the map unassigned when no session configuration is available,
        // so this check retries loading on every call until one load succeeds.
        if (!::appPropertiesMap.isInitialized) {
            loadAppProperties()
        }
        val isLoaded = ::appPropertiesMap.isInitialized
        return isLoaded
    }

    /**
     * Each successful call replaces the whole map with a fresh one, and a null stored value is
     * kept as "". When PerfManager's instance or its sessionConfig is null, it returns false and
     * leaves any earlier map untouched.
     */
    fun loadAppProperties(): Boolean {
        val sessionConfig = PerfManager.getInstance()?.sessionConfig
                ?: return false
        val list = sessionConfig.getStoredValues().values
        appPropertiesMap = HashMap()
        list?.forEach { d ->
            appPropertiesMap[d.key] = d.value ?: ""
        }
        "updateAppPropertiesList list updated with ${list?.size} items"
        "appPropertiesList config values: $list"
        return true
    }

    fun getArrayFromResources(name: String): Array<String> {
        // getIdentifier returns 0 for an unknown name, which takeIf turns into null so that the
        // empty-array branch is taken.
        val list = context.packageName.let { pkgName ->
            context.resources.getIdentifier(name, "array", pkgName).takeIf { it != 0 }
                ?.let { context.resources.getStringArray(it) }
        }
        return if (list != null) {
            val value = "key=$name found in resources with value=${list.contentToString()}"
            list
        } else {
            val value = "key=$name not found in resources"
            emptyArray()
        }
    }

    @JvmStatic
    fun getStringArray2(name: String): Array<String> {
        return if (!isAppPropertiesLoaded()) {
            getArrayFromResources(name)
        } else {
            // A configured array is held as one string joined by "#_#", so "a#_#b" yields ["a",
            // "b"]. An absent key gives null and falls back to the array resource.
            val list = appPropertiesMap[name]?.split(Regex("#_#"))
            if (list.isNullOrEmpty()) {
                getArrayFromResources(name)
            } else {
                list.toTypedArray()
            }
        }
    }

    /**
     * Uses the configured value when it is "true" or "false" (any case), otherwise the boolean resource.
     */
    @JvmStatic
    fun getBoolean2(name: String): Boolean {
        return if (!isAppPropertiesLoaded()) {
            getBooleanFromResources(name)
        } else {
            val value = appPropertiesMap[name]
            // Text other than true/false in any case, such as "yes" or "1", falls back to the bool
            // resource instead of being read as false.
            if (value != null && (value.equals("true", true) || value.equals("false", true))) {
                value.toBoolean()
            } else {
                getBooleanFromResources(name)
            }
        }
    }

    private fun getBooleanFromResources(name: String): Boolean {
        return context.packageName.let {
            context.resources.getIdentifier(name, "bool", it).takeIf { it != 0 }
                ?.let { context.resources.getBoolean(it) }
        }?.let {
            val value = "key=$name found in resources with value=$it"
            it
        } ?: let {
            val value = "key=$name not found in resources"
            false
        }
    }

    fun getCurrency() = getString("CURRENCY").also {
        if (it.length != 3) {
            "getCurrency exception trying to parse value=$it"
        }
    }

    @JvmStatic
    fun getDecimalSeparator() = getString("DECIMAL_SEPARATOR")

    @JvmStatic
    fun getFcmTimeout() = getIntValue("FCM_TIMEOUT")

    fun getFractionDigits() = getIntValue("FRACTION_DIGITS")

    /**
     * A key of "EUR" reads FRACTION_DIGITS_EUR. getFractionDigits is used only for a null key,
     * because getIntValue returns 0 rather than null when nothing is found.
     */
    fun getFractionDigitsFor(key: String?) = key?.let { getIntValue("FRACTION_DIGITS_$it") } ?: getFractionDigits()

    @JvmStatic
    fun getGroupingSeparator() = getString("GROUPING_SEPARATOR")

    private fun getIntFromResources(name: String): Int {
        return context.packageName.let {
            context.resources.getIdentifier(name, "integer", it).takeIf { it != 0 }
                ?.let { context.resources.getInteger(it) }
        }?.also {
            val value = "key=$name found in resources with value=$it"
        } ?: let {
            val value = "key=$name not found in resources"
            0
        }
    }

    @JvmStatic
    fun getIntValue(key: String): Int {
        return if (!isAppPropertiesLoaded()) {
            getIntFromResources(key)
        } else {
            // Any value that does not parse as an Int, such as "30s" or "", becomes null and falls
            // back to the integer resource.
            val value = appPropertiesMap[key]?.toIntOrNull()
            if (value == null) {
                "Error getting int key from configuration: key=$key value=$value"
                getIntFromResources(key)
            } else {
                value
            }
        }
    }

    fun getMaxContextEntries() = getIntValue("MAX_CONTEXT_ENTRIES")

    @JvmStatic
    fun getPreferredAccountAlias() = getString("PREFERRED_ACCOUNT_ALIAS")

    fun getSendToManyMaxRecipients() = getIntValue("SEND_TO_MANY_MAX_RECIPIENTS")

    @JvmStatic
    fun getString(key: String): String {
        return if (!isAppPropertiesLoaded()) {
            getStringFromResources(key)
        } else {
            // Only an absent key falls back to resources; a configured empty string is returned as
            // it is.
            appPropertiesMap[key] ?: let {
                getStringFromResources(key)
            }
        }
    }

    private fun getStringFromResources(name: String): String {
        return context.packageName.let {
            context.resources.getIdentifier(name, "string", it).takeIf { it != 0 }
                ?.let { context.getString(it) }
        }?.also {
            val value = "key=$name found in resources with value=$it"
        } ?: let {
            val value = "key=$name not found in resources"
            ""
        }
    }

    @JvmStatic
    fun getTimeoutNetwork() = getIntValue("TIMEOUT_NETWORK")
}
