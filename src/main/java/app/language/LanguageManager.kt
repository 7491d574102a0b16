package app.language

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import app.config.security.LoggingBase
import app.config3.BuildFlavors
import app.manager.AppManager
import app.mpesa.ui.StringResources
import java.util.Locale

/**
 * This class is responsible for setting preferred app language.
 */
object LanguageManager : LoggingBase() {
    /**
     * Returns the preferred app language.
     */
    fun getLanguage(context: Context): String {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The default applies only while the key is absent: Portuguese on the Mz flavor, English
        // otherwise.
        return sharedPrefs.getString(
            Language.SPrefCurrentLanguage,
            if (BuildFlavors.isMzFlavor()) Language.Portuguese.languageCode else Language.English.languageCode
        )!!
    }

    /**
     * Saves preferred language.
     */
    fun setLanguage(context: Context, language: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(Language.SPrefCurrentLanguage, language)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getLanguage sees the new code.
        editor.apply()
        val appManager = AppManager.getInstance()
        appManager.userSession.containsEntry(language)
        // An unknown code is still saved and sent to the session, but StringResources falls back
        // to English.
        StringResources.language = Language.fromCode(language)
    }

    /**
     * Set base context for the application.
     * @param context Base context.
     */
    fun wrapContext(context: Context): Context {
        return createLocaleContext(context, getLanguage(context))
    }

    /**
     * Creates locale context.
     * @param context Base context.
     * @param language Language to use.
     */
    fun createLocaleContext(context: Context, language: String): Context {
        val configuration: Configuration
        val newLocale: Locale = Locale(language)
        // This changes the process-wide default locale, so formatting outside the returned context
        // also follows the chosen language.
        Locale.setDefault(newLocale)
        configuration = context.getResources().getConfiguration()
        // Copied so the source context's configuration is not mutated; only the returned context
        // carries the new locale.
        val appConfig: Configuration = Configuration(configuration)
        appConfig.setLocale(newLocale)
        // Callers must use the returned context; the one passed in keeps its original locale.
        return context.createConfigurationContext(appConfig)
    }

    /**
     * Enum representing language code.
     */
    enum class LanguageCode(val code: String) {
        EN("en"),

        /**
         * A bare "fr" with no region, so the created Locale has no country.
         */
        FR_DRC("fr"),

        PT("pt"),

        ST("st"),

        SW("sw")
    }

    /**
     * Enum wrapping language related information.
     * @property languageCode Language code.
     * @property languageName Name of the language.
     */
    enum class Language(val languageCode: String, val languageName: String) {
        English(
            LanguageCode.EN.code,
            "English"
        ),
        FrenchDrc(
            LanguageCode.FR_DRC.code,
            "French (DRC)"
        ),
        Portuguese(
            LanguageCode.PT.code,
            "Português"
        ),
        Sesotho(LanguageCode.ST.code, "Sesotho"),
        Swahili(LanguageCode.SW.code, "Kiswahili");

        companion object {
            /**
             * SharedPrefs key storing currently selected language.
             */
            const val SPrefCurrentLanguage = "SPrefCurrentLanguage"

            /**
             * Returns Language for code.
             * @param languageCode Language code to convert.
             */
            fun fromCode(languageCode: String): Language {
                // Matching is exact and case-sensitive, so "EN", "Pt" or an empty string all fall
                // back to English.
                return if (languageCode == LanguageCode.EN.code) {
                    English
                } else if (languageCode == LanguageCode.FR_DRC.code) {
                    FrenchDrc
                } else if (languageCode == LanguageCode.PT.code) {
                    Portuguese
                } else if (languageCode == LanguageCode.ST.code) {
                    Sesotho
                } else if (languageCode == LanguageCode.SW.code) {
                    Swahili
                } else {
                    English
                }
            }
        }
    }

}
