/*
 * Error-style screen whose Allow button reacts by OS level. On API level exactly 23 it only shows
 * a toast. Below 29, if PremiumSmsUtils reports premium SMS not allowed for this package, it calls
 * showProgressAndRetrieveMsisdn when hosted by OnboardingActivity and does nothing otherwise.
 * Every other case opens system Settings in a new task. Not now calls finishAffinity on the
 * activity.
 */
package app.onboarding

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.sms.premium.PremiumSmsUtils
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity

/**
 * Asks the user to allow sending premium SMS.
 */
class PremiumSmsPermissionFragment : BaseErrorFragment("PremiumSmsPermission") {
  override fun getMessage(): CharSequence = getString(R.string.premium_sms_permission_description)
  override fun getTitle(): String = getString(R.string.premium_sms_permission_title)
  override fun getIconResId(): Int = R.drawable.ic_warning
  override fun isBackEnabled(): Boolean = true
  @SuppressLint("InlinedApi")
  override fun getPrimaryButton(): ButtonConfig =
    ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_screen_button_allow), View.OnClickListener {
      val activity = requireActivity()
      val currentSdk = Build.VERSION.SDK_INT
      logger.verbose("getPrimaryButton OS SDK=$currentSdk")
      // Order matters: level 23 matches first and never reaches the premium check; at level 28
      // with premium SMS allowed, the else branch opens Settings.
      when {
        currentSdk == 23 -> {
          logger.verbose("getPrimaryButton showing toast")
          Toast.makeText(activity, activity.getString(R.string.premium_sms_permission_error_unallowed),
              Toast.LENGTH_SHORT).show()
        }
        currentSdk < 29 && !PremiumSmsUtils.isPremiumSmsAllowed(activity.packageName) -> {
          logger.verbose("getPrimaryButton asking permission again")
          if (activity is OnboardingActivity) activity.showProgressAndRetrieveMsisdn()
        }
        else -> {
          logger.verbose("getPrimaryButton sending user to settings")
          Intent(Settings.ACTION_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                  .run { activity.startActivity(this) }
        }
      }
    })
  override fun getSecondaryButton(): ButtonConfig =
    ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.error_screen_button_not_now), View.OnClickListener {
      activity?.finishAffinity()
    })
}
