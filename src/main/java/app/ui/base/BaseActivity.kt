/*
 * Base for the app's activities. While the base context is attached, it caps the font scale at
 * 1.0. It keeps one loading dialog and records dialogs together with their cancelable flag. In
 * onCreate it copies intent extras into NotificationHelper, and it sends the user to
 * SplashscreenActivity when AppManager has lost its reporter or user session. The
 * ConnectivityMonitor callback is registered in onResume and unregistered in onPause, both under
 * ConnectivityMonitor.lock.
 */
package app.ui.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import app.config.CommonUtils
import app.config.security.AppLogger
import app.config3.BuildFlavors
import b.a.a.a.a.c.dashboard.model.ActionNotification
import app.language.ConnectivityMonitor
import app.language.LanguageManager
import app.manager.AppManager
import app.payments.request.MiniAppRequest
import app.notification.NotificationHelper
import app.permission.AppPermission
import app.permission.util.ContactsPermissionHelper
import app.sensor.ShakeDetector
import app.ui.dialog2.DialogController
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import kotlin.math.min
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity(), DialogController {

    /**
     * Receives results for request code 1800; when null, those results are only logged.
     */
    var permissionListener: ContactsPermissionHelper.Callback? = null
    var loadingDialog: Dialog? = null
    private val manager by CommonUtils.lazyDefault { ShakeDetector }
    /**
     * Maps each dialog to its cancelable flag. It is used only inside blocks synchronized on the
     * map itself and is emptied in onDestroy. HashMap accepts a null key, so a null dialog is
     * stored too.
     */
    private val dialogsToDismiss: HashMap<Dialog?, Boolean> = HashMap()
    val logger: AppLogger by CommonUtils.injectLogger(this)

    /**
     * Does nothing when loadingDialog is null or already hidden. The reference is kept afterwards.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.also {
            if (it.isShowing) {
                logger.verbose("dismiss loading dialog")
                it.dismiss()
            }
        }
    }

    fun showLoadingDialog(message: String?) {
        logger.verbose("show loading dialog with message: $message")
        val animationPath = getString(R.string.splash_screen_path_animation_file)

        // Hides the previous loading dialog so only one shows. If showProgressDialog returns null,
        // loadingDialog becomes null.
        dismissLoadingDialog()

        loadingDialog = CommonUtils.showProgressDialog(null, message, null, null, animationPath, this)
                ?.apply { show() }
    }

    /**
     * Replaces the override with the base context's configuration, keeping only its uiMode and its
     * font scale capped at 1.0. For example, 1.3 becomes 1.0 and 0.85 stays 0.85.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            val scale = min(1.0f, overrideConfiguration.fontScale)
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
            overrideConfiguration.fontScale = scale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Wraps for language first, then caps the scale on a copy. A new context is created only when
     * the scale is above 1.0.
     */
    override fun attachBaseContext(base: Context) {
        var context = LanguageManager.wrapContext(base)
        val configCopy = Configuration(context.resources.configuration)
        if (configCopy.fontScale > 1.0f) {
            configCopy.fontScale = 1.0f
            context = context.createConfigurationContext(configCopy)
        }
        super.attachBaseContext(context)
    }

    // dialogs

    override fun dismissDialog(dialog: Dialog) {
        // Only forgets the dialog's record and does not dismiss the dialog. An unknown dialog
        // leaves the map unchanged.
        synchronized(this.dialogsToDismiss) {
            this.dialogsToDismiss.remove(dialog)
            logger.debug("removeDialogToDismiss counter=" + this.dialogsToDismiss.size)
        }
    }

    override fun getContext(): Context = this

    override fun setDialogCancelable(dialog: Dialog?, cancelable: Boolean) {
        synchronized(this.dialogsToDismiss) {
            // Adding the same dialog twice overwrites its flag and keeps a single entry.
            this.dialogsToDismiss[dialog] = cancelable
            logger.debug("addDialogToDismiss counter=" + this.dialogsToDismiss.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.verbose("onCreate savedInstanceState=$savedInstanceState")

        // block screenshots when the build flag is set
        if (BuildFlavors.isStoreBuild) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // pre-filled request passed in the intent
        val receivedRequest = intent.getParcelableExtra<MiniAppRequest>("preFilledRequest")
        if (receivedRequest != null) {
            logger.verbose("checkIntentForRequest found " + receivedRequest)
            // This extra stays in the intent, so reading the intent again yields the same request.
            NotificationHelper.pushHelper = receivedRequest

        }

        // dashboard action passed in the intent; consumed once
        val action = intent.getParcelableExtra<ActionNotification>("dashboardAction")
        if (action != null) {
            logger.verbose("checkIntentForRequest found " + action)
            NotificationHelper.prefStore = action
            // Removing the extra stops later reads of this intent from passing the action on
            // again.
            intent.removeExtra("dashboardAction")
        }

        // if it's the splash screen, you don't need to redirect it (avoid infinite loop)
        if (this is SplashscreenActivity)
            // Without this return, the splash screen would redirect to itself.
            return

        // if either manager reference was lost, redirect to splash screen
        val currentManagerReference = AppManager.getInstance()
        // Subclass code that runs after super.onCreate still executes after finish(); isFinishing
        // shows that the redirect happened.
        if (currentManagerReference.reporter == null || currentManagerReference.userSession == null) {
            logger.warning("onCreate starting SplashScreenActivity because either logicManager=" + currentManagerReference.reporter
                    + " or storageManager=" + currentManagerReference.userSession + " are null")
            startActivity(Intent(this, SplashscreenActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        logger.verbose("onDestroy")
        // Drops the records without dismissing the dialogs.
        dialogsToDismiss.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        logger.verbose("onPause")
        // stop listening for connectivity changes while in background
        synchronized(ConnectivityMonitor.lock) {
            ConnectivityMonitor.log.verbose("unregisterInternetConnectivityChange")
            val networkWatcher = ConnectivityMonitor.networkWatcher
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered, so the flag prevents a second unregister.
            if (!networkWatcher.isRegistered) {
                ConnectivityMonitor.log.warning("unregisterInternetConnectivityChange callback already unregistered")
            } else {
                networkWatcher.connectivityManager.unregisterNetworkCallback(networkWatcher.networkCallback)
                networkWatcher.isRegistered = false
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        logger.verbose("onRequestPermissionsResult requestCode=$requestCode permissions=${CommonUtils.arrayToStringFiltered(permissions)} "
                + "grantResults=${CommonUtils.intArrayToString(grantResults)}")

        // Any other request code falls through to the warning at the end.
        if (requestCode == 1800) {
            logger.verbose("onRequestPermissionsResult requestCode=$requestCode permissions=${CommonUtils.arrayToStringFiltered(permissions)} "
                    + "grantResults=${CommonUtils.intArrayToString(grantResults)}")
            if (permissionListener == null) {
                logger.warning("onRequestPermissionsResult no Permission Listener to warn, returning")
                return
            }
            val grantedPermissions = ArrayList<AppPermission>()
            val deniedPermissions = ArrayList<AppPermission>()
            // The two arrays are parallel, and 0 is PERMISSION_GRANTED. For example, permissions
            // [A, B] with results [0, -1] give granted [A] and denied [B].
            for (index in grantResults.indices) {
                if (grantResults[index] == 0) {
                    grantedPermissions.add(AppPermission.from(permissions[index]))
                } else {
                    deniedPermissions.add(AppPermission.from(permissions[index]))
                }
            }
            // When the results are empty, both lists are empty and onItemsRemoved is called with
            // no items.
            if (deniedPermissions.size == 0) {
                logger.verbose("onRequestPermissionsResult all permissions granted, warning Permission Listener")
                permissionListener?.onItemsRemoved(*(grantedPermissions.toTypedArray()))
                return
            }
            logger.verbose("onRequestPermissionsResult some permissions were denied($deniedPermissions), warning Permission Listener")
            // Granted permissions are not reported here; the listener receives only the denied
            // list.
            permissionListener?.onItemsAdded(*(deniedPermissions.toTypedArray()))
            return
        }
        logger.warning("onRequestPermissionsResult unexpected requestCode=$requestCode")
    }

    override fun onResume() {
        super.onResume()
        logger.verbose("onResume")
        // listen for connectivity changes while in foreground
        synchronized(ConnectivityMonitor.lock) {
            ConnectivityMonitor.log.verbose("registerInternetConnectivityChange")
            val networkWatcher = ConnectivityMonitor.networkWatcher
            // Setting isRegistered lets the next onPause know that it must unregister the
            // callback.
            networkWatcher.connectivityManager.registerNetworkCallback(networkWatcher.networkRequest, networkWatcher.networkCallback)
            networkWatcher.isRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        logger.verbose("onStop")
    }

}
