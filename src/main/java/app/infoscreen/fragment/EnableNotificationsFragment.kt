/*
 * Asks the user to turn on notifications, using BaseErrorFragment's template. Its button opens the
 * system notification settings and then closes the host activity. Before the base onCreate runs,
 * the stored display count is checked and reset to 0 once it reaches 20.
 */
package app.infoscreen.fragment

import android.os.Bundle
import android.view.View
import app.config.CommonUtils
import app.notification.NotificationHelper
import app.security.prefs.EncryptedPrefsStore
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class EnableNotificationsFragment : BaseErrorFragment("EnableNotifications") {
    override fun shouldShowMenu(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val context = requireContext()
        // getScreenShowCount returns -1 when the count was never stored, so only a stored value of
        // 20 or more (for example 20 or 25) triggers the reset.
        if (NotificationHelper.getScreenShowCount(context) >= 20) {
            NotificationHelper.log.e("ResetCount: Screen was already shown 20 times")
            NotificationHelper.log.e("startCounter")

            // This writes the same key that getScreenShowCount reads, so the next check starts
            // from 0.
            EncryptedPrefsStore.putValue(
                context,
                "SPrefNotificationScreenCount",
                0
            )
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateViewModels() = Unit
    override fun getIconResId(): Int = R.drawable.ic_warning_notification
    override fun getTitle(): String = getString(R.string.ask_notification_information_screen_title)
    override fun getMessage(): CharSequence = getString(R.string.ask_notification_information_screen_description)
    override fun getSecondaryButton(): ButtonConfig {
        return ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.ask_notification_information_screen_button), View.OnClickListener {
            CommonUtils.openNotificationSettings(requireContext())
            // Finishing the activity means that returning from the settings screen does not land
            // back on this screen.
            requireActivity().finish()
        })
    }
}
