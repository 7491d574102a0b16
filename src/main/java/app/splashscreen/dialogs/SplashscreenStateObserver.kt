/*
 * Reacts to each AppState the splash screen observes by choosing the activity's next step: record
 * startup timing, request missing permissions, block on a denied permission, report and show
 * startup errors, open error screens for configuration failures, or route a ready app onward. All
 * work runs inside with(activity), so logger, launchFlag and the timing fields belong to the
 * observed SplashscreenActivity. The launchFlag set on an SSL handshake error is shared with the
 * Ready branch, where it keeps the user on the splash screen. The fraud and SIM swap branches
 * start another activity, stop the application controller, finish the splash screen and return
 * before any dialog is built.
 */
package app.splashscreen.dialogs

import android.content.Intent

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer

import app.analytics.AnalyticsTracker
import app.calllog.CallLogKey
import app.calllog.GenericOperation
import app.calllog.buildLog
import app.calllog.sendLogSync
import app.config.CommonUtils
import app.manager.AppManager
import app.fraud.ActivationSupport.UserState
import app.permission.AppPermission
import app.config.network.ResponseUtils
import app.startup.AppState
import app.handlers.StartupHandler
import app.ui.ErrorCode
import app.ui.MessageDialog
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.fraudprevention.FraudPreventionActivity
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

import unnamed.StartupErrorClickListener

internal class SplashscreenStateObserver(@JvmField val activity: SplashscreenActivity) : Observer<AppState> {

    override fun onChanged(applicationState: AppState) {
        // Inside this block, unqualified calls such as getString, startActivity and finish, and
        // the this passed to dialogs, intents and listeners, all refer to the activity rather than
        // the observer.
        with(activity) {
            logger.debug("setUIForApplicationState applicationState=$applicationState")

            when (applicationState) {
                // Only a timing is recorded here: created at 1000 ms and resumed at 1350 ms stores
                // 350 under the class name followed by -ON_CREATE-to-ON_RESUME.
                AppState.ProviderInstallPending -> {
                    // Track the ON_CREATE to ON_RESUME time span
                    AppManager.getInstance().startupEvent.addTiming("${logger.className}-ON_CREATE-to-ON_RESUME", resumeTimeMillis - createTimeMillis)
                }

                is AppState.WaitingForPermissions -> {
                    // Request the permissions that are still to be granted
                    permissionListener = MPesaApplication.getInstance().applicationController
                    // The controller becomes the activity's permissionListener before the request
                    // is sent. Names are copied into the array in list order, so two pending
                    // permissions give a two-entry array. 1800 is the request code the system
                    // hands back with the result.
                    val permissionNames = Array(applicationState.appPermissions.size) { applicationState.appPermissions[it].permissionName }
                    ActivityCompat.requestPermissions(this, permissionNames, 1800)
                }

                is AppState.DeniedPermissions -> {
                    // Only the first entry is read, so the list must hold at least one permission.
                    // If READ_CONTACTS and SEND_SMS are denied in that order, only the contacts
                    // message appears.
                    val appPermissions = applicationState.appPermissions
                    logger.verbose("setUIForPermissionsDenied appPermissions=$appPermissions")

                    // Only the first denied permission is reported
                    val appPermission = appPermissions[0]
                    val title: String
                    val message: String
                    // Every branch assigns both title and message, which the vals declared above
                    // require; SEND_SMS and RECEIVE_SMS share the SMS message.
                    when (appPermission) {
                        AppPermission.READ_PHONE_STATE -> {
                            title = getString(R.string.error_permission_required)
                            message = getString(R.string.error_permission_required_read_phone_state_msg)
                        }
                        AppPermission.READ_CONTACTS -> {
                            title = getString(R.string.error_permission_required)
                            message = getString(R.string.error_permission_required_read_contacts_msg)
                        }
                        AppPermission.SEND_SMS, AppPermission.RECEIVE_SMS -> {
                            title = getString(R.string.error_permission_required)
                            message = getString(R.string.error_permission_required_sms_msg)
                        }
                        else -> {
                            // Unknown permission: a generic error dialog is displayed
                            title = getString(R.string.error_op_generic_title)
                            message = getString(R.string.error_op_generic_msg)
                            logger.warning("onPermissionDenied unknown appPermission=$appPermission")
                        }
                    }
                    // Whichever message is chosen, the dialog's only button stops the controller
                    // and finishes the activities. The dialog is built non-cancelable.
                    val clickListener = FinishAppClickListener(this)
                    logger.verbose("onPermissionDenied $appPermission title=$title message=$message")
                    MessageDialog(this,
                            title,
                            message,
                            negativeButtonText = getString(R.string.ok),
                            negativeListener = clickListener,
                            cancelable = false)
                            .show()
                }

                is AppState.StartupProceduresError -> {
                    // The error type is matched as an exact string. Only the rooted-device and
                    // tampered-APK types build a call log report; every other type yields null,
                    // and nothing is sent.
                    val reportEvent = when (applicationState.startupError.type) {
                        "Device rooted" -> {
                            buildLog(GenericOperation.ROOTED_DEVICE, emptyMap(), this)
                        }

                        "APK is tampered" -> {
                            buildLog(GenericOperation.APP_TAMPERED, emptyMap(), this)
                        }
                        else -> null
                    }
                    reportEvent?.let {
                        logger.debug("saveSecurityCallLog report=$it")
                        // The report is sent here, before the listener is chosen, so it also goes
                        // out when a branch below starts another activity and returns.
                        sendLogSync(it, false)
                    }

                    // Dialog-bound types yield a listener. The fraud and SIM swap types instead
                    // leave onChanged through return, so no dialog is shown for them.
                    val errorClickListener = when (applicationState.startupError.type) {
                        "SSLHandshakeException exception" -> {
                            // This flag is set before the dialog appears and later makes the Ready
                            // branch return without leaving the splash screen.
                            launchFlag = true
                            StartupErrorClickListener(2, this)
                        }
                        "Insert OTP to unlock the app", "The user is a fraud", "App is temporarily blocked due to potential fraud." -> {
                            logger.verbose("onStartupError, starting FraudPreventionActivity with status=${applicationState.startupError.detail}")
                            // The error detail is converted by CommonUtils.toFraudState and passed
                            // to the fraud prevention screen under the fraud_state extra.
                            val status = CommonUtils.toFraudState(applicationState.startupError.detail)
                            val intent = Intent(this, FraudPreventionActivity::class.java)
                            intent.putExtra("fraud_state", status)
                            startActivity(intent)
                            // The controller is stopped and the splash screen finished after the
                            // new activity starts, so the splash screen is gone from the back
                            // stack.
                            MPesaApplication.getInstance().applicationController.stop()
                            finish()
                            return
                        }
                        "Database is tampered" -> StartupErrorClickListener(1, this)
                        "Off-net user has swapped SIM" -> {
                            logger.verbose("onStartupError, starting OttActivationActivity with currentOttState=BLOCK_USER")
                            // The enum name, not the constant, is sent as the extra_ott_state
                            // string.
                            val currentOttState = UserState.BLOCK_USER.name
                            val intent = Intent(this, OttActivationActivity::class.java)
                            intent.putExtra("extra_ott_state", currentOttState)
                            startActivity(intent)
                            MPesaApplication.getInstance().applicationController.stop()
                            finish()
                            return
                        }
                        "Missing google play services" -> StartupErrorClickListener(0, this)
                        else -> applicationState.startupError.onErrorClickListener
                                ?: StartupErrorClickListener(3, this)
                    }

                    // Title and message come straight from the startup error, and the chosen
                    // listener is attached to the dialog's only button.
                    MessageDialog(this,
                            applicationState.startupError.title,
                            applicationState.startupError.message,
                            negativeButtonText = getString(R.string.ok),
                            negativeListener = errorClickListener,
                            cancelable = false)
                            .show()
                }

                is AppState.UpdateConfigurationError -> {
                    val updateConfigurationError = applicationState.updateConfigError
                    logger.debug("onUpdateConfigurationError, updateConfigError=$updateConfigurationError")

                    // Only three errors get a response. The two ErrorActivity cases use request
                    // codes 2 and 12, which come back with the result in onActivityResult.
                    when (updateConfigurationError) {
                        StartupHandler.StartupError.APP_NOT_WHITELISTED -> startActivityForResult(ErrorActivity.createIntent(this, ErrorCode.APP_NOT_WHITELISTED.name, null, null, false), 2)

                        StartupHandler.StartupError.MPESA_SERVICE_DISABLED -> startActivityForResult(ErrorActivity.createIntent(this, ErrorCode.MPESA_SERVICE_DISABLED.name, null, null, false), 12)

                        // The configuration dialog is skipped when the activity is already
                        // finishing, so no dialog is shown for an activity that is going away.
                        StartupHandler.StartupError.CONFIG_DOWNLOAD_FAILED -> if (!isFinishing) {
                            MessageDialog(this,
                                    getString(R.string.dialog_configuration_error_title),
                                    getString(R.string.dialog_configuration_error_message),
                                    negativeButtonText = getString(R.string.ok),
                                    negativeListener = ExitAppClickListener(this),
                                    cancelable = false)
                                    .show()
                        }
                    }
                }

                AppState.Ready -> {
                    logger.debug("onSplashScreenProceduresCompleted")
                    // In this file, launchFlag is set only by the SSL handshake branch above. When
                    // it is true, the app stays on the splash screen with the error dialog.
                    if (launchFlag) {
                        logger.debug("onSplashScreenProceduresCompleted not leaving the Splashscreen because handshakeExceptionEvent was received")
                        return
                    }

                    val appManager = AppManager.getInstance()
                    // A missing session or a null sessionStatus counts as not registered.
                    val isRegistered = appManager.userSession?.sessionStatus ?: false
                    logger.debug("onSplashScreenProceduresCompleted registeredUser: $isRegistered")

                    // Routing works as follows: registered with an active session opens the
                    // dashboard, and registered without one opens PIN validation. Unregistered
                    // with a complete pending status opens account activation, and anything else
                    // opens onboarding.
                    val intent = if (isRegistered) {
                        val msisdn = appManager.userSession?.getIdentifier()
                        // The identifier goes to analytics only when the session provides one.
                        if (msisdn != null) {
                            AnalyticsTracker.setMsisdn(msisdn)
                        }
                        if (CommonUtils.isSessionActive()) {
                            DashboardActivity.createIntent(this)
                        } else {
                            PinPadActivity.createValidatePinIntent(this)
                        }
                    } else {
                        // if account status is pending then Account Activation
                        val isPending = appManager.userSession?.isConnected() ?: false
                        val statusInfo = appManager.userSession?.getStatusDao()

                        // All five checks must pass. For example, a connected session whose
                        // PENDING status has an empty date of birth falls through to onboarding.
                        if (isPending && statusInfo != null && statusInfo.customerStatus === ResponseUtils.AccountStatus.PENDING && statusInfo.msisdn.isNotEmpty() && statusInfo.dateOfBirth.isNotEmpty()) {
                            Intent(this, AccountActivationActivity::class.java)
                        } else {
                            Intent(this, OnboardingActivity::class.java)
                        }
                    }


                    // Log the time taken since onCreate
                    val startupEvent = System.currentTimeMillis() - createTimeMillis
                    val map = HashMap<String, String>()
                    // Elapsed time is stored as a decimal string: created at 1000 ms and reaching
                    // this point at 4200 ms records "3200".
                    map[CallLogKey.ELAPSED_TIME.key] = startupEvent.toString()
                    val report = buildLog(GenericOperation.STARTUP, map, this)

                    logger.debug("saveStartupCallLog report=$report")
                    // The startup report goes out before navigation begins.
                    sendLogSync(report, false)

                    // The next screen starts before finish removes the splash screen, so pressing
                    // back from it does not return here.
                    startActivity(intent)
                    finish()
                }

                else -> logger.debug("setUIForApplicationState unhandled state=$applicationState")
            }
        }
    }
}
