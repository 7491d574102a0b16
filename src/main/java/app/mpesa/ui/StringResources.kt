/*
 * Resolves user-visible text, preferring server-sent translations over bundled string resources.
 * On first access the object reads the saved language and loads the translation map from the user
 * session. getString tries the cached translation for a key first. Next it tries a string resource
 * named after the key, then the key itself or the given resource id. The other text helpers are
 * thin wrappers over it.
 */
package app.mpesa.ui

import android.content.Context
import app.bundle.action.TranslationItem
import app.config.security.LoggingBase
import app.language.LanguageManager
import app.manager.AppManager
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication

object StringResources : LoggingBase() {

    /**
     * This is null when the session returned no translations, and lookups then fall through to
     * resources.
     */
    var stringsCache: Map<String, TranslationItem.TranslationLanguages>? = null
    /**
     * getLocalizedValue reads this on every call, so assigning it changes the language of later
     * lookups.
     */
    var language: LanguageManager.Language = LanguageManager.Language.English

    init {
        log.verbose("init")
        language = LanguageManager.Language.fromCode(LanguageManager.getLanguage(MPesaApplication.getInstance()));
        refreshCache()
    }

    fun getString(context: Context, stringResId:  Int = R.string.empty_string, nameKey: String? = ""): String{
        // Only a zero id with no key is rejected here; the default id is the empty-string
        // resource, not zero.
        if (stringResId == 0 && nameKey.isNullOrEmpty()){
            log.error("getString using stringResId=$stringResId and stringNameKey=$nameKey")
            return ""
        }

        if (!nameKey.isNullOrBlank()) {
            log.verbose("getString with nameKey=$nameKey from config")
            val langVal = stringsCache?.get(nameKey)
            if (langVal != null) {
                val value = getLocalizedValue(langVal)
                // A translation missing for the current language falls back to resources, not to
                // English.
                if (value != null) {
                    return value
                }
            }
        }
        if (!nameKey.isNullOrBlank()) {
            val packageName2 = context.packageName
            var stringResId2: Int
            try {
                // For example, the key "home.title" looks up the resource home_title in the app's
                // own package. A lookup that throws counts as not found.
                val key = nameKey.replace(".", "_")
                stringResId2 = context.resources.getIdentifier(key, "string", packageName2)
            } catch (ex: Exception) {
                stringResId2 = 0
            }
            if (stringResId2 != 0) {
                return context.getString(stringResId2)
            }
            // With the default resource id, an unknown key is returned as it is. With an explicit
            // id, that resource is the fallback.
            if (stringResId == R.string.empty_string) {
                return nameKey
            }
        }
        log.verbose("getString with stringResId=$stringResId")
        return context.getString(stringResId)
    }

    fun getLocalizedValue(languageItem: TranslationItem.TranslationLanguages): String? {
        // Any language without its own case, English included, reads the English text.
        when(language) {
            LanguageManager.Language.Portuguese -> return languageItem.portuguese
            LanguageManager.Language.Sesotho -> return languageItem.sotho
            LanguageManager.Language.Swahili -> return languageItem.swahili
            else -> return languageItem.english
        }
    }

    /** The text for [key]: its server translation, else the string resource named after it, else the key. */
    fun getLocalizedValue(context: Context, key: String?): String = getString(context, nameKey = key)

    /**
     * This does the same lookup as getLocalizedValue(context, key), and so do localizedString,
     * formatText and wrapHtml.
     */
    fun getLocalizedString(context: Context, name: String?): String = getString(context, nameKey = name)

    fun localizedString(context: Context, key: String?): String = getString(context, nameKey = key)

    fun formatText(context: Context, key: String?): String = getString(context, nameKey = key)

    /** The HTML page [html] names (a translation or string resource key), or [html] itself when it is markup. */
    fun loadHtml(context: Context, html: String): String = getString(context, nameKey = html)

    fun wrapHtml(context: Context, html: String): String = getString(context, nameKey = html)

    /** A server-sent text in the current language, or null when it has none. */
    fun resolve(languages: TranslationItem.TranslationLanguages?): String? = languages?.let { getLocalizedValue(it) }

    /**
     * A null item gives null.
     */
    fun resolve(item: TranslationItem?): String? = resolve(item?.languages)

    /**
     * The whole map is replaced with what the session holds now. Later changes to stored
     * translations are seen only after this runs again.
     */
    fun refreshCache() {
        log.verbose("updateStringsCache")
        val appManager = AppManager.getInstance()
        val storedValues = appManager.userSession.getTranslations();
        stringsCache = storedValues
    }
}
