/*
 * Counts successful transactions in encrypted preferences and decides when to show the rating
 * dialog. The dialog shows once enough days have passed since the last prompt and enough
 * transactions have been counted, with both limits read from AppConfig. Each call reads the stored
 * date and count and increments the count. It then either saves the new count, or resets both
 * values and shows the dialog.
 */
package app.rating

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.config.AppConfig
import app.config.security.LoggingBase
import app.security.prefs.EncryptedPrefsStore
import app.shortcut.api.ShortcutCapabilitiesImpl
import java.util.Date
import java.util.concurrent.TimeUnit

object AppRatingCounter : LoggingBase() {

    fun countTransaction(context: Context, fragmentManager: FragmentManager) {
        if (!ShortcutCapabilitiesImpl.isAppRatingEnabled()) {
            log.verbose("increaseCounterTransactions App Ratings feature is disabled")
            return
        }

        // With no stored date the default 0L means the epoch, so the day gap is huge and only the
        // transaction threshold decides the first prompt.
        val lastRatingDate: Date =
            Date(EncryptedPrefsStore.getEncryptedPrefs(context).getLong("last_rating_date", 0L))
        val date = Date()
        // toDays truncates, so a gap of 47 hours counts as 1 day.
        val date1DaysBetweenLastRatingDate: Int =
            TimeUnit.MILLISECONDS.toDays(date.time - lastRatingDate.time).toInt()

        val transactionsNumber: Int = EncryptedPrefsStore.getEncryptedPrefs(context)
            .getInt("number_success_transactions", 0).inc()

        log.verbose("increaseCounterTransactions daysSinceLastRating=$date1DaysBetweenLastRatingDate, increaseCountTo=$transactionsNumber")

        if (date1DaysBetweenLastRatingDate >= AppConfig.getIntValue("APP_RATING_DAYS_THRESHOLD")
            && transactionsNumber >= AppConfig.getIntValue("APP_RATING_TRANSACTIONS_THRESHOLD")) {
                val customDate = Date()
                log.verbose("resetCounterTransactions resetting successful transactions to 0 and last rating date to $customDate")
                // The count and date are reset before the dialog is shown, so the next prompt
                // waits for both thresholds again, whatever the user does in the dialog.
                EncryptedPrefsStore.putValue(context, "number_success_transactions", 0)
                EncryptedPrefsStore.putValue(context, "last_rating_date", customDate.time)
                AppRatingDialog().show(fragmentManager, null)
        } else {
            EncryptedPrefsStore.putValue(context, "number_success_transactions", transactionsNumber)
        }
    }
}
