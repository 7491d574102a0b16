/*
 * Builds system notifications and reads the notification-screen display count from encrypted
 * preferences. buildActionNotification wraps an ActionNotification in an intent that reopens
 * DashboardActivity and turns that intent into a PendingIntent. It then passes the PendingIntent
 * to buildNotification, which fills a NotificationCompat builder on the channel named by a string
 * resource. The object is a singleton, so its mutable fields are shared by every caller.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.config.security.LoggingBase
import b.a.a.a.a.c.dashboard.model.ActionNotification
import app.payments.request.MiniAppRequest
import app.security.prefs.EncryptedPrefsStore
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import androidx.core.app.NotificationCompat

/**
 * NotificationHelper
 *
 *
 *
 * Helper class for building notifications
 *
 */
object NotificationHelper : LoggingBase() {
    var pushHelper: MiniAppRequest? = null

    var prefStore: ActionNotification? = null

    var lastNotification: Notification? = null

    /**
     * Reads the same key that EnableNotificationsFragment resets; -1 means the value was never
     * written.
     */
    fun getScreenShowCount(context: Context): Int {
        val encryptedPrefs = EncryptedPrefsStore
        return encryptedPrefs.getEncryptedPrefs(context)
            .getInt("SPrefNotificationScreenCount", -1)
    }

    /**
     * NotificationType
     *
     *
     *
     * Natification type
     *
     */
    enum class NotificationType(val id: Int) {
        /**
         * The ids are explicit, so each type keeps a stable integer regardless of declaration
         * order.
         */
        PdfDownloading(1),
        PaymentReminderServiceDisabled(2),
        ActionNotification(3),
        RequestMoney(4);
    }

    /**
     * Build a Notification for an action
     * @param context The Context for the current activity
     * @param title The title of the notification
     * @param text The text of the notification
     * @param action The action which is performed
     * @return The built Notification
     */
    fun buildActionNotification(
        context: Context,
        title: String,
        text: String,
        action: ActionNotification
    ): Notification {
        @Suppress("LocalVariableName")
        val LOG = log

        LOG.a("buildNotificationForAction with title=$title text=$text for action=${action.data}")

        val i = Intent(context, DashboardActivity::class.java)
        i.putExtra("dashboardAction", action)
        // If a DashboardActivity is already in the task, CLEAR_TOP removes the activities above
        // it.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Every action notification uses request code 0, so with FLAG_UPDATE_CURRENT a newer one
        // replaces the extras of an older pending intent. FLAG_ONE_SHOT lets it fire only once.
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            i,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Icon, autoCancel and number are left at their defaults: logo_white, true and 0.
        return buildNotification(
            context = context,
            title = title,
            text = text,
            intent = contentIntent
        )
    }

    fun buildNotification(
        context: Context,
        icon: Int = R.drawable.logo_white,
        title: String,
        text: String,
        autoCancel: Boolean = true,
        number: Int = 0,
        intent: PendingIntent?
    ): Notification {
        val notifyBuilder = NotificationCompat.Builder(
            context,
            context.getString(R.string.notifications_channel_id)
        ).apply {

            setSmallIcon(icon)
            setContentTitle(title)
            setContentText(text)
            setAutoCancel(autoCancel)

            setNumber(number)

            // Without an intent, the notification has no tap action.
            when{
                intent != null -> setContentIntent(intent)
            }
        }

        return notifyBuilder.build()
    }

}
