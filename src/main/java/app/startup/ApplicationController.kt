/*
 * Drives app startup as a state machine whose current step is appState, which observers see
 * through LiveData. Each pass of prepareAppInitialization acts on appState: first account and SMS
 * session setup and the security provider install, then a runtime permission check, then startup
 * procedures, then the SMS whitelist and configuration update. Asynchronous results come back
 * through the handler callbacks on this object. Those callbacks set the next state and, where more
 * work follows, queue another pass with runAppInitialization. Passes run on Dispatchers.Default,
 * and each queued pass waits for the previous one.
 */
package app.startup

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.config.CommonUtils
import app.config3.BuildFlavors
import app.permission.AppPermission
import app.sms.premium.SmsSessionStore
import app.analytics.AnalyticsTracker
import app.manager.AppManager
import app.analytics.events.ProviderInstallerEvent
import app.handlers.ConfigurationUpdateCoroutine
import app.handlers.SmsWhitelistCoroutine
import app.handlers.SmsWhitelistHandler
import app.handlers.StartupError
import app.handlers.StartupErrorHandler
import app.handlers.StartupHandler
import app.handlers.StartupProceduresCoroutine
import app.permission.util.ContactsPermissionHelper
import app.mpesa.ui.Schedulers
import app.ui.settings.account.SettingsAuthenticatorHolder
import com.google.android.gms.security.ProviderInstaller
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.config4.AppConstants
import app.sms.securechannel.SmsSession as SmsSessionCache
import kotlin.coroutines.CoroutineContext

/**
 * Implements the permission helper, startup error handler and StartupHandler callbacks, so their
 * results land in the overrides below.
 */
class ApplicationController(
        private val callback: ContextProvider
) : LiveData<AppState>(), CoroutineScope, ContactsPermissionHelper.Callback, StartupErrorHandler.Callback, StartupHandler.StartupCallback {

    private val loggerLazy = CommonUtils.injectLogger(this)

    /**
     * Catches exceptions that escape coroutines launched from this scope and logs them; appState
     * keeps whatever value was set before the failure.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        getLogger().errorWithCause("Caught $exception", exception)
    }

    /**
     * Most recent pass queued by runAppInitialization; the next queued pass joins it first.
     */
    var startupJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = exceptionHandler + Dispatchers.Default

    /**
     * The cast requires the ContextProvider to be an MPesaApplication; any other implementation
     * throws ClassCastException during construction.
     */
    private val startupManager = StartupErrorHandler((callback as MPesaApplication).context, this)

    private val configStore = SmsWhitelistHandler((callback as MPesaApplication).context)

    private val configUpdater = StartupHandler(this)

    /**
     * Observers read it through postValue; when several states are posted before the main thread
     * dispatches, only the last reaches them.
     */
    var appState: AppState = AppState.Uninitialized

    init {
        appState = AppState.Uninitialized
        postValue(appState)

        // The first pass starts from the constructor, so setup begins as soon as the controller
        // exists.
        runAppInitialization()
    }

    fun stop() {
        // prepareAppInitialization has no branch for Stopped, so passes queued after this only log
        // until initialize sets Starting.
        appState = AppState.Stopped
        postValue(appState)
    }

    fun onRetryAppInitialization() {
        // Goes straight to startServices, skipping the permission check, and is not chained to
        // startupJob, so it can overlap a queued pass.
        launch {
            getLogger().debug("onRetryAppInitialization")
            startServices()
        }
    }

    fun notifyStateChanged(state: AppState) = postValue(state)

    /**
     * Runs the state machine again, e.g. from Starting after stop().
     */
    fun validateStartupJob() = runAppInitialization()

    /**
     * Startup again from the permission check on, as after stop().
     */
    suspend fun initialize() {
        // This pass runs in the caller's coroutine rather than through startupJob, so it does not
        // wait for a queued pass.
        appState = AppState.Starting
        notifyStateChanged(appState)
        prepareAppInitialization()
    }

    private fun runAppInitialization() {
        // Capturing the old job before replacing the field lets the new pass join exactly its
        // predecessor, so a callback fired inside a pass queues a step that starts after that pass
        // returns.
        val previousJob = startupJob
        startupJob = launch {
            previousJob?.join()
            prepareAppInitialization()
        }
    }

    private suspend fun prepareAppInitialization() {
        getLogger().debug("prepareAppInitialization, appState=$appState")
        when (appState) {
            AppState.Uninitialized -> {
                appState = AppState.Initializing
                postValue(appState)

                val startAt = System.currentTimeMillis()
                val context = callback.context

                // add the account of the mpesa app
                if (!BuildFlavors.isStoreBuild) {
                    val accountName = context.resources.getString(R.string.account_name)
                    val accountType = context.resources.getString(R.string.account_type)
                    val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
                    val addAccountExplicitly = accountManager.addAccountExplicitly(Account(accountName, accountType), null, null)
                    SettingsAuthenticatorHolder.log.debug("Account added success=$addAccountExplicitly")
                }

                // init sms session cache
                if (SmsSessionCache.sessionStore != null) {
                    throw IllegalStateException("SmsSessionCache already initialised")
                }
                SmsSessionCache.sessionStore = SmsSessionStore

                // installs the security providers on application start
                Schedulers.launchOnMain {
                    val startTimeGmsInstaller = System.currentTimeMillis()
                    ProviderInstaller.installIfNeededAsync(callback.context, object : ProviderInstaller.ProviderInstallListener {
                        override fun onProviderInstalled() {
                            val duration = System.currentTimeMillis() - startTimeGmsInstaller
                            getLogger().verbose("onProviderInstalled, successful took $duration ms")
                            AnalyticsTracker.logEvent(ProviderInstallerEvent(
                                    "Success",
                                    null,
                                    duration
                            ))
                            appState = AppState.ProviderInstallPending
                            postValue(appState)

                            // go to next step
                            runAppInitialization()
                        }

                        override fun onProviderInstallFailed(i: Int, intent: Intent?) {
                            // provider installation failed - log error but proceed with initialization
                            val duration = System.currentTimeMillis() - startTimeGmsInstaller
                            getLogger().error("onProviderInstallFailed, i=%s took $duration ms")
                            AnalyticsTracker.logEvent(ProviderInstallerEvent(
                                    "Error",
                                    "Error $i",
                                    duration
                            ))
                            appState = AppState.ProviderInstallPending
                            postValue(appState)

                            // go to next step
                            runAppInitialization()
                        }
                    })
                }

                // continue execution when onProviderInstalled or onProviderInstallFailed return

                val endAt = System.currentTimeMillis() - startAt
                getLogger().debug("startAppInitialization took $endAt ms")
            }
            AppState.ProviderInstallPending, AppState.Starting -> {
                val context = callback.context
                val mutablePermissionsList = AppConstants.requiredPermissions.toMutableList()
                // A null from isActive counts as a first run, which skips the extra SMS
                // permissions.
                val isFirstTimeRunning = AppManager.getInstance().userSession.isActive() ?: true
                // SMS permissions are also requested when a login is required after the first run
                if (!isFirstTimeRunning && CommonUtils.isLoginRequired(context)) {
                    if (ContextCompat.checkSelfPermission(context, AppPermission.SEND_SMS.permissionName) != PackageManager.PERMISSION_GRANTED) {
                        mutablePermissionsList.addAll(listOf("android.permission.SEND_SMS", "android.permission.READ_SMS"))
                    }
                }
                // Names that AppPermission.from maps to UNKNOWN are dropped, so only known
                // permissions are checked.
                val permissionsToGrant = mutablePermissionsList
                    .mapNotNull { permissionName -> AppPermission.from(permissionName).takeIf { it != AppPermission.UNKNOWN } }
                    .toTypedArray()
                // Example: if only READ_SMS of three known permissions is not granted,
                // deniedPermissions holds that one entry and the state becomes
                // WaitingForPermissions.
                val deniedPermissions = permissionsToGrant.map {
                    val permissionResult = ContextCompat.checkSelfPermission(context, it.permissionName)
                    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                        null
                    } else {
                        it
                    }
                }.filterNotNull()
                if (deniedPermissions.isEmpty()) {
                    appState = AppState.StartupProcedures
                    postValue(appState)

                    // go to next step
                    prepareAppInitialization()
                } else {
                    // The recursive call below meets WaitingForPermissions in the else branch,
                    // which only logs; the machine moves on once onItemsRemoved reports the grant.
                    appState = AppState.WaitingForPermissions(deniedPermissions)
                    postValue(appState)

                    // start listening for permissions...
                    prepareAppInitialization()
                }
            }
            AppState.StartupProcedures -> {
                // The outcome arrives later through the StartupErrorHandler callbacks on this
                // object.
                startServices()
            }
            AppState.StartupCompleted -> {
                updateConfiguration()
            }
            else -> {
                getLogger().debug("prepareAppInitialization will not process this appState")
            }
        }
    }

    private suspend fun startServices() {
        appState = AppState.ServiceStarting
        postValue(appState)

        StartupProceduresCoroutine(startupManager).startStartupProcedures(this)
    }

    private suspend fun updateConfiguration() {
        appState = AppState.ConfigurationUpdating
        postValue(appState)

        // Joining the whitelist job makes the configuration request start only after it finishes;
        // the result arrives through the StartupHandler callbacks.
        SmsWhitelistCoroutine(configStore).updateSmsWhitelist(this).join()

        ConfigurationUpdateCoroutine(configUpdater).updateConfiguration(this)
    }

    override fun onStartupError(startupError: StartupError) {
        getLogger().verbose("onStartupProceduresError, startupError=$startupError")
        appState = AppState.StartupProceduresError(startupError)
        postValue(appState)
    }

    override fun onItemsAdded(vararg appPermissions: AppPermission) {
        getLogger().verbose("onPermissionsDenied, appPermissions=$appPermissions")
        // This state queues no pass; a later onItemsRemoved still advances startup.
        appState = AppState.DeniedPermissions(appPermissions.toList())
        postValue(appState)
    }

    override fun onItemsRemoved(vararg appPermissions: AppPermission) {
        getLogger().verbose("onAllPermissionsGranted, moving to StartupProcedures state; permissions=$appPermissions")
        // StartupProcedures must be set before queuing, because the new pass picks its branch from
        // appState and so runs startServices.
        appState = AppState.StartupProcedures
        postValue(appState)

        // go to next step
        runAppInitialization()
    }

    override fun onError(httpErrorCode: Int) {
        getLogger().verbose("onConfigUpdateError, httpErrorCode=$httpErrorCode")

        // Example: 503 and 5031 both give MPESA_SERVICE_DISABLED; 500 gives Ready when stored
        // values exist and CONFIG_DOWNLOAD_FAILED when they are null or empty.
        when (httpErrorCode) {
            503,
            5031 -> {
                appState = AppState.UpdateConfigurationError(StartupHandler.StartupError.MPESA_SERVICE_DISABLED)
                postValue(appState)
            }
            403 -> {
                appState = AppState.UpdateConfigurationError(StartupHandler.StartupError.APP_NOT_WHITELISTED)
                postValue(appState)
            }
            else -> {
                val appManager = AppManager.getInstance()
                val configs = appManager.userSession.getStoredValues()
                // stored configs allow the app to proceed
                if (configs?.isNotEmpty() == true) {
                    appState = AppState.Ready
                    postValue(appState)
                } else {
                    appState = AppState.UpdateConfigurationError(StartupHandler.StartupError.CONFIG_DOWNLOAD_FAILED)
                    postValue(appState)
                }
            }
        }
    }

    override fun onProceed() {
        getLogger().verbose("onStartupProceduresSuccess")
        // Without an active session, a pass for the configuration update follows; with one,
        // startup ends in Ready and skips that update.
        if (!CommonUtils.isSessionActive()) {
            appState = AppState.StartupCompleted
            postValue(appState)

            // go to next step
            runAppInitialization()
        } else {
            appState = AppState.Ready
            postValue(appState)
        }
    }

    override fun onSuccess() {
        getLogger().verbose("onConfigUpdateCompleted")
        appState = AppState.Ready
        postValue(appState)
    }

    private fun getLogger() = loggerLazy.value
}
