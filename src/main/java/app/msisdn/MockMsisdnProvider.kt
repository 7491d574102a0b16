/*
 * Serves as a ValueProvider whose primary value is the mocked MSISDN kept in default shared
 * preferences and whose secondary value is the current language.
 */
package app.msisdn

import android.content.Context
import androidx.preference.PreferenceManager
import app.config.ValueProvider
import app.language.LanguageManager
import com.ixvoza.mpesa.R

/**
 * Provides the currently selected mocked MSISDN and language code
 */
object MockMsisdnProvider : ValueProvider {
    override fun getPrimaryValue(context: Context): String {
        // Yields an empty string when nothing is stored under the key or getString returns null.
        return (PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.key_mocked_msisdn), "") ?: "")
    }

    override fun getSecondaryValue(context: Context): String {
        return (LanguageManager.getLanguage(context))
    }
}
