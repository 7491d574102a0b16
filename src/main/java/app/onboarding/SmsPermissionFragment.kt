package app.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import app.permission.AppPermission
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class SmsPermissionFragment : BaseErrorFragment("SmsPermissionFragment") {
    override fun getMessage(): CharSequence = getString(R.string.sms_permission_description)
    override fun getTitle(): String = getString(R.string.premium_sms_permission_title)
    override fun getIconResId(): Int = R.drawable.ic_warning
    override fun isBackEnabled(): Boolean = true
    @SuppressLint("InlinedApi")
    override fun getPrimaryButton(): ButtonConfig =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_screen_button_allow), View.OnClickListener {
            val activity = requireActivity()
            //retrieve sms permission status
            val smsPermissionStatus = ContextCompat.checkSelfPermission(activity,
                AppPermission.SEND_SMS.permissionName)
            // if the result is DENIED we should reflect if the user has asked to never ask again
            // by reflecting on the shouldShowRequestPermissionRationale result
            val alwaysDeny = !activity.shouldShowRequestPermissionRationale(AppPermission.SEND_SMS.permissionName)
            logger.verbose("primaryButton clicked: sms perm status=$smsPermissionStatus alwaysDenied=$alwaysDeny")
            // shouldShowRequestPermissionRationale is false both after "don't ask again" and
            // before the first request. So any denied state without a rationale opens app
            // settings.
            if (smsPermissionStatus == PermissionChecker.PERMISSION_DENIED && alwaysDeny) {

                logger.verbose("primaryButton clicked: opening App Settings in OS")
                // if the user set the permission to a "never ask again" state then
                // the only way for the user to unlock the feature is to snd him/her to the OS App Settings
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // A package URI opens this app's own details page rather than the general
                    // settings list.
                    val uri = Uri.fromParts("package", activity.getPackageName(), null);
                    data = uri;
                }.run { activity.startActivity(this) }
            } else {
                logger.verbose("primaryButton clicked: asking the permission again")
                // Only SEND_SMS status decides the branch, but RECEIVE_SMS is requested too.
                // Request code 1 matches OobeContinueClickListener.
                ActivityCompat.requestPermissions(activity,
                    arrayOf(
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.RECEIVE_SMS),
                    1)
            }
        })
    override fun getSecondaryButton(): ButtonConfig =
        ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.error_screen_button_not_now), View.OnClickListener {
            // This finishes every activity in this task's affinity, ending onboarding.
            activity?.finishAffinity()
        })

}
