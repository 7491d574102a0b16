/*
 * Runs each startup step as an enum constant whose doProcedure performs one check or setup action
 * and returns a StartupError from StartupError.create, labelled "none" when the step passes. The
 * steps share state through the AppManager and PerfManager singletons. ON_PERMISSIONS_GRANTED
 * creates the AppManager user session when it is missing, and most later steps read that session
 * and return "Generic error" when it is null. CHECK_CONNECTION_STATUS weighs internet status,
 * subscriptions and the login requirement, and builds a failure's title and message with
 * getErrorMessage. When it passes, it replaces the trace listeners, the process-wide TLS socket
 * factory and the log report scheduler.
 */
package app.handlers

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.msisdn.CertificatePins
import app.analytics.AnalyticsTracker
import app.analytics.NetworkOperatorType
import app.analytics.events.ConnectionStatusEvent
import app.config.AppConfig
import app.config.PerfManager
import app.config.arrayToStringFiltered
import app.config.getActiveNetworkInfo
import app.config.getConnectionStatus
import app.config.getNetworkTypeDescription
import app.config.getSmsStatusLabel
import app.config.getValidSubscriptions
import app.config.injectLogger
import app.config.isLoginRequired
import app.config.isMsisdnNotMocked
import app.config.normalizeMsisdn
import app.config.tracing.state.context.ContextStore
import app.config4.AppConstants
import app.contacts.sync.ContactsCoordinator
import app.crypto2.RootIndicators
import app.fcm.FcmTokenListener
import app.fraud.FraudEventHelper
import app.fraud.FraudPrevention
import app.gateway.request.GatewayRequestManager
import app.manager.AppManager
import app.manager.ReportLogsTask
import app.permission.util.ContactsPermissionHelper
import app.sdk.listener.AppSdkListenerFactory
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.handlers.StartupError
import app.util.TimeConstants
import app.util2.RelevantSimInfo
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.iid.FirebaseInstanceId
import com.ixvoza.mpesa.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Scanner
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Enumeration class containing all the procedures for starting up the
 * application.
 */
@Suppress("LogNotTimber")
enum class StartupProcedure {

    /**
     * Initializes storage and contacts sync once permissions have been granted, and applies
     * the performance monitoring configuration.
     */
    ON_PERMISSIONS_GRANTED {

        // Returns "Generic error" before doing anything else when the AppManager singleton is
        // null. Otherwise it makes sure a user session and a contacts reporter exist, runs
        // contacts sync only when the contacts permission is held, handles the stored
        // token-refresh flag, and copies configured limits into PerfManager.
        override suspend fun doProcedure(context: Context): StartupError {
            val appManager = AppManager.getInstance()
            if (appManager == null) {
                log.error("doProcedure ON_PERMISSIONS_GRANTED returning GENERIC_ERROR because AppManager is null.")
                return StartupError.create(context, "Generic error")
            }
            log.verbose("doProcedure ON_PERMISSIONS_GRANTED")

            // A session is created only when none exists, so a repeated run reuses it; flush is
            // then called on whichever session is current.
            if (appManager.userSession == null) {
                appManager.createSessionManager()
            }
            appManager.userSession.flush()

            // The reporter is created once and kept on AppManager, so later runs reuse the same
            // ContactsCoordinator.
            if (appManager.reporter == null) {
                appManager.reporter = ContactsCoordinator(appManager.context)
            }
            // Without the contacts permission the reporter still exists, but its contact manager
            // is not run.
            if (ContactsPermissionHelper.hasContactsPermission(appManager.context)) {
                AppManager.BackgroundTask().execute(appManager.reporter.contactManager)
            }

            // the stored flag is read once and cleared; when set, the instance id is requested again
            val sharedPreferences = appManager.context.getSharedPreferences("tspssfcmt", Context.MODE_PRIVATE)
            val refreshTokenFlag = sharedPreferences.getString("tspssfcmt", null)
            // The whole preferences file is cleared whether or not the flag was set, so the next
            // run sees no flag unless something stores it again; commit writes synchronously
            // before the check below.
            sharedPreferences.edit().clear().commit()
            // Only the exact string "true" matches; null, a missing key or any other text skips
            // the instance id request.
            if (true.toString() == refreshTokenFlag) {
                val instance = FirebaseInstanceId.getInstance()
                instance.instanceId.addOnSuccessListener(FcmTokenListener)
            }

            // Both limits are read from AppConfig on every run, so a configuration change reaches
            // the context store and slow call detector the next time this step runs.
            val maxContextEntries = AppConfig.getMaxContextEntries()
            PerfManager.getInstance().contextStore.maxEntries = maxContextEntries
            PerfManager.getInstance().slowCallDetector.threshold = AppConfig.getIntValue("SLOW_CALL_THRESHOLD")
            return StartupError.create(context, "none")
        }
    },

    /**
     * Checks if the current device is rooted or not. If so, application will
     * not start.
     */
    CHECK_ROOT {

        // Runs a chain of checks, each only while no earlier one has flagged the device: build
        // tags, known su paths, executing the first su binary path, root file paths, read-write
        // system mounts, then installed root packages. The first hit skips the remaining checks
        // and returns "Device rooted".
        override suspend fun doProcedure(context: Context): StartupError {
            log.verbose("doProcedure CHECK_ROOT checking device rooted")
            var rooted = false

            // check tags
            val tags = android.os.Build.TAGS

            // A null tag string counts as not rooted, and the test is a case-sensitive substring
            // match.
            rooted = tags != null && tags.contains("test-keys")

            if (!rooted) {
                // check known paths
                rooted = RootIndicators.knownSuPaths.any {
                    File(it).exists()
                }
            }
            if (!rooted) {
                // check for binaries by trying to execute; only the first path is tried
                rooted = RootIndicators.suBinaryPaths.firstOrNull()?.let {
                    var process: Process? = null
                    try {
                        process = Runtime.getRuntime().exec(arrayOf(it, "su"))
                        val reader = BufferedReader(InputStreamReader(process.inputStream))
                        // The result is true only when the started process prints at least one
                        // line. Any throwable, including failure to start it, counts as not
                        // rooted, and the finally block destroys the process in every case.
                        reader.readLine() != null
                    }
                    catch (e: Throwable) {
                        false
                    }
                    finally {
                        process?.destroy()
                    }
                } ?: false
            }

            if (!rooted) {
                // check for root related files on the device
                rooted = RootIndicators.rootFilePaths.any {
                    File(it).exists()
                }
            }

            if (!rooted) {
                // check for System mount points with write capabilities
                var systemRw = false
                // check mount and see if there is a system partition
                var mountProcess: Process? = null
                // When mount cannot be started the stream stays null, which makes the whole mount
                // check false.
                val mountStream = try {
                    val process = Runtime.getRuntime().exec("mount")
                    mountProcess = process
                    process.inputStream
                }
                catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                val mountLines = mountStream?.let { inputStream ->
                    val output = try {
                        // The "\\A" delimiter makes next() return the entire stream as one token.
                        // An empty stream throws NoSuchElementException, which becomes an empty
                        // string and so one empty line that matches nothing.
                        Scanner(inputStream).use { it.useDelimiter("\\A").next() }
                    }
                    catch (e: NoSuchElementException) {
                        e.printStackTrace()
                        ""
                    }
                    finally {
                        // The mount process is destroyed once its output has been read or the read
                        // has failed.
                        mountProcess?.destroy()
                    }
                    output.split("\n")
                }
                systemRw = mountLines?.any { line ->
                    val args = line.split(" ")
                    if (args.size < 4) {
                        // not enough elements to hold a mount point and its options
                        false
                    }
                    else {
                        val mountPoint = args[1]
                        var ro = args[3]

                        // Mount points are compared with systemMountPoints ignoring case, and only
                        // a matching partition has its options examined.
                        RootIndicators.systemMountPoints.any { systemPartition ->
                            if (systemPartition.equals(mountPoint, true)) {
                                // check whether it is a read-write mount
                                ro = ro.split(",").find {
                                    it.equals("rw", true)
                                } ?: ro
                                ro.equals("rw", true)
                            }
                            else {
                                false
                            }
                        }
                    }
                } ?: false

                rooted = rooted || systemRw
            }

            if (!rooted) {
                // check known packages on the device for root related apps
                rooted = RootIndicators.rootPackages.any {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, so a normal return means the package is present; other exceptions
                    // are not caught here.
                    try {
                        context.packageManager.getPackageInfo(
                            it, PackageManager
                                .GET_ACTIVITIES
                        )
                        true
                    }
                    catch (ignore: PackageManager.NameNotFoundException) {
                        false
                    }
                }
            }

            return if (rooted) {
                log.verbose("doProcedure device is rooted. Returning error DEVICE_ROOTED")
                StartupError.create(context, "Device rooted")
            }
            else {
                StartupError.create(context, "none")
            }
        }
    },

    /**
     * Checks if Database has been tampered with.
     */
    CHECK_DB_INTEGRITY {

        // Fails with "Database is tampered" only when isReady returns exactly false; because of
        // the == false comparison, a null result passes.
        override suspend fun doProcedure(context: Context): StartupError {
            log.verbose("doProcedure CHECK_DB_INTEGRITY checkDbIntegrity")
            FraudEventHelper.i18nPattern

            if (AppManager.getInstance().userSession.isReady() == false) {
                log.verbose("doProcedure CHECK_DB_INTEGRITY DB tampered. Returning error")
                return StartupError.create(context, "Database is tampered")
            }

            return StartupError.create(context, "none")
        }
    },

    /**
     * Resets the performance monitors and the stored SIM data before initializing instances.
     */
    RESET_PRE_CONDITIONS {
        // Drops pending work and cached state in PerfManager's resource monitor, slow call
        // detector and context store before touching storage. Each monitor is skipped when it is
        // null.
        override suspend fun doProcedure(context: Context): StartupError {
            val perfManager = PerfManager.getInstance()

            if (perfManager != null) {
                val resourceMonitor = perfManager.resourceMonitor
                if (resourceMonitor != null) {
                    // removeCallbacksAndMessages(null) removes every pending callback and message
                    // from that handler, so nothing queued earlier runs after the reset.
                    resourceMonitor.handler?.removeCallbacksAndMessages(null)
                    resourceMonitor.pendingRequests.clear()
                    resourceMonitor.chunks.messages.clear()
                }

                val profiler = perfManager.slowCallDetector
                if (profiler != null) {
                    // Each map is emptied under its own write lock, which waits for readers
                    // holding the read lock. The handlers are drained before the map is cleared so
                    // that no handler left in it still has work queued.
                    profiler.callHandlersLock.writeLock().lock()
                    for (handler in profiler.callHandlers.values) {
                        handler.removeCallbacksAndMessages(null)
                    }
                    profiler.callHandlers.clear()
                    profiler.callHandlersLock.writeLock().unlock()

                    profiler.timeoutHandlersLock.writeLock().lock()
                    for (handler in profiler.timeoutHandlers.values) {
                        handler.removeCallbacksAndMessages(null)
                    }
                    profiler.timeoutHandlers.clear()
                    profiler.timeoutHandlersLock.writeLock().unlock()
                }

                val contextStore = perfManager.contextStore
                if (contextStore != null) {
                    contextStore.handler?.removeCallbacksAndMessages(null)
                    // Removing the sticky event stops a new subscriber from receiving the previous
                    // context change when it registers.
                    org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(ContextStore.ContextChangedEvent::class.java)
                    contextStore.entriesLock.writeLock().lock()
                    contextStore.entries.clear()
                    contextStore.entriesLock.writeLock().unlock()
                    contextStore.historyLock.writeLock().lock()
                    contextStore.history.clear()
                    contextStore.historyLock.writeLock().unlock()
                }
            }

            val appManager = AppManager.getInstance()
            val storageManager = appManager.userSession
            // The storage manager is required for the SIM reset below, so its absence fails the
            // step with "Generic error".
            if (storageManager == null) {
                log.error("doProcedure RESET_PRE_CONDITIONS no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }

            // Clear any leftover cache information
            storageManager.clear()

            // The != false test runs this block when isActive returns true or null.
            if (storageManager.isActive() != false) {

                // when the stored flag is set, the SIM identifiers are kept
                val skipSimReset: Boolean =
                    storageManager.getStoredValue("ottaip")?.let {
                        it.toBoolean()
                    } ?: false
                if (!skipSimReset) {
                    log.verbose("doProcedure RESET_PRE_CONDITIONS reset MSISDN, ICCID and IMSI")
                    storageManager.delete("riccid")
                    storageManager.delete("rimsi")
                    storageManager.delete("ms")
                }
                log.verbose("doProcedure RESET_PRE_CONDITIONS reset ICCID registered")
                // isIR is deleted whether or not the SIM identifiers were kept.
                storageManager.delete("isIR")
            }
            return StartupError.create(context, "none")
        }
    },

    /**
     * Checks connection availability for both Internet and SMS services.
     */
    CHECK_CONNECTION_STATUS {

        // Combines three inputs into an optional error title and message: whether
        // getConnectionStatus returned 0, whether an off-net or on-net subscription was found, and
        // whether the session counts as a first run. With no error it rebuilds the trace
        // configuration, trust store and report scheduler; with one it returns "Connection error"
        // carrying that title and message. In both cases the connection status event goes to
        // analytics.
        override suspend fun doProcedure(context: Context): StartupError {
            var startupError = StartupError.create(context, "none")

            val appManager = AppManager.getInstance()
            val storageManager = appManager.userSession
            if (storageManager == null) {
                log.error("doProcedure CHECK_CONNECTION_STATUS no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }
            // Status 0 means a valid internet connection. When login is not required, any other
            // value goes straight to getErrorMessage.
            val connStatus = getConnectionStatus(context, false)
            val validInternetConnection = connStatus == 0

            // A first run is assumed whenever isActive returns true or null.
            val firstTimeRunning = storageManager.isActive() != false

            // Check off-net subscriptions
            val offNetSubscriptionFound: Boolean =
                if (!ShortcutCapabilitiesImpl.isOttActive()) {
                    log.debug("processPossibleOffNetSubscriptions OTT not active, ")
                    false
                }
                else if (b.f.a.c.e.o.a_2.findOffNetSim(context) != null) {
                    log.debug("processPossibleOffNetSubscriptions OTT is active and valid Off-net SIM found")
                    AnalyticsTracker.setNetworkType(NetworkOperatorType.NETWORK_OPERATOR_TYPE_OFF_NET)
                    true
                }
                else {
                    log.debug("processPossibleOffNetSubscriptions OTT is active but no valid Off-net SIM found")
                    false
                }

            // Check on-net subscriptions
            val onNetSubscriptionFound: Boolean =
                if (isMsisdnNotMocked(context)) {
                    val simStorage = AppManager.getInstance().userSession
                    if (simStorage == null) {
                        log.error("processValidSubscriptions storage manager is nullog.")
                        false
                    }
                    else {
                        val validSubscriptions = getValidSubscriptions("64004", context)
                        log.debug("processValidSubscriptions Valid Subscriptions=$validSubscriptions")
                        // Only the first valid subscription is used. Its number becomes the
                        // session identifier when normalizeMsisdn returns non-null, and on a first
                        // run its ICCID and IMSI are stored under riccid and rimsi.
                        if (validSubscriptions.size >= 1) {
                            val relevantSimInfo: RelevantSimInfo = validSubscriptions[0]
                            log.debug("processValidSubscriptions SIM Info=$relevantSimInfo")
                            normalizeMsisdn(relevantSimInfo.number, "processValidSubscriptions", log.tag)
                                ?.let { simStorage.setIdentifier(it) }
                            if (simStorage.isActive() != false) {
                                simStorage.storeValue("riccid", relevantSimInfo.iccid)
                                simStorage.storeValue("rimsi", relevantSimInfo.imsi)
                                log.debug("processValidSubscriptions SIM info saved to database")
                            }
                            true
                        }
                        else {
                            log.error("processValidSubscriptions no valid subscriptions.")
                            false
                        }
                    }
                }
                else {
                    log.error("processValidSubscriptions SIM validations disabled, returning true.")
                    true
                }

            // Either kind of subscription is enough to count as a valid subscription.
            val validSubscriptionFound = offNetSubscriptionFound || onNetSubscriptionFound

            log.info("doProcedure CHECK_CONNECTION_STATUS firstTimeRunning=$firstTimeRunning, validSubscriptionFound=$validSubscriptionFound" +
                    " validInternetConnection=$validInternetConnection")


            // With login required: a first run missing internet or a subscription gives code 5; a
            // later run missing both gives 6; a later run missing only one passes. Without login,
            // no internet forwards connStatus itself, so status 3 yields the no-internet strings.
            // With internet, a first run with no subscription and a non-mocked number gives 5.
            val msgError: Pair<String, String>? =
                if (isLoginRequired(context)) {
                    if (firstTimeRunning && (!validInternetConnection ||
                                !validSubscriptionFound)
                    ) {
                        log.error("doProcedure CHECK_CONNECTION_STATUS error. 1st time running, validInternetConnection=$validInternetConnection" +
                                " validSim=$validSubscriptionFound")
                        getErrorMessage(5, context)
                    }
                    else if (!validInternetConnection && !validSubscriptionFound) {
                        log.error("doProcedure CHECK_CONNECTION_STATUS error. validInternetConnection=false and validSim=false")
                        getErrorMessage(6, context)
                    }
                    else {
                        null
                    }
                }
                else {
                    if (!validInternetConnection) {
                        log.error("doProcedure CHECK_CONNECTION_STATUS error. ValidInternetConnection=false validSim=$validSubscriptionFound")
                        getErrorMessage(connStatus, context)
                    }
                    else if (firstTimeRunning && !validSubscriptionFound && isMsisdnNotMocked(context)) {
                        log.error("doProcedure CHECK_CONNECTION_STATUS error. 1st time running, validInternetConnection=true validSim=false")
                        getErrorMessage(5, context)
                    }
                    else {
                        null
                    }
                }

            // Old helpers are released and the old scheduler stopped before their replacements are
            // built. Otherwise each run of this step would leave another set of listeners and
            // report tasks active.
            if (msgError == null) {
                val appManager = AppManager.getInstance()

                // Stop the previous trace listeners and the reports scheduler
                val previousTraceConfig = PerfManager.getInstance().traceConfig
                if (previousTraceConfig != null) {
                    previousTraceConfig.sdkHelper?.release()
                    previousTraceConfig.smsHelper?.release()
                    PerfManager.getInstance().traceConfig = null
                }
                val previousScheduler = appManager.scheduler
                if (previousScheduler != null) {
                    // shutdownNow interrupts a running report task and drops queued ones; the
                    // field is nulled so that it never points to a stopped executor.
                    previousScheduler.shutdownNow()
                    appManager.scheduler = null
                }

                // The new GatewayRequestManager is stored as traceConfig and read back further
                // down to register the listeners.
                PerfManager.getInstance().traceConfig = GatewayRequestManager(AppSdkListenerFactory(), appManager.context)

                //Configure Certificates
                val certs = CertificatePins.certificateFiles + AppConstants.certificatePaths
                val hostVerifier = PerfManager.getInstance().hostnameVerifier
                certs.arrayToStringFiltered()
                val startCertCheck = System.currentTimeMillis()
                try {
                    val trustStoreType: String = KeyStore.getDefaultType()
                    // Create an empty TrustStore
                    val trustStore = KeyStore.getInstance(trustStoreType)
                    // You don't need the KeyStore instance to come from a file.
                    trustStore.load(null, null)

                    // Load the certificates into the TrustStore
                    var certIndex = 0
                    // loadCertificates takes the running index and returns the next one, which is
                    // passed to the call for the following file.
                    certs.forEach { certPath ->
                        certIndex = hostVerifier.loadCertificates(appManager.context, certPath, trustStore, certIndex)
                    }
                    val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    tmf.init(trustStore)

                    // setDefaultSSLSocketFactory is process-wide, so every later
                    // HttpsURLConnection uses a context that trusts only this store. An exception
                    // anywhere in the block leaves the previous default factory in place.
                    val sc = SSLContext.getInstance("TLSv1.2")
                    sc.init(null, tmf.trustManagers, null)

                    HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
                } catch (e: Exception) {
                }
                val endCertCheck = System.currentTimeMillis()

                //Configure the reports Log scheduled task
                val executor = ScheduledThreadPoolExecutor(1)
                appManager.scheduler = executor
                executor.scheduleWithFixedDelay(
                    ReportLogsTask(appManager), 0, TimeConstants
                        .MINUTE_IN_SECONDS.toLong(),
                    TimeUnit.SECONDS
                )

                val traceConfig = PerfManager.getInstance().traceConfig
                // The phone listener is registered, and the ONLINE value deleted, only when the
                // internet status was 0.
                if (validInternetConnection) {
                    traceConfig.registerPhoneListener()
                    storageManager.deleteValue("ONLINE")
                }
                // The SMS listener additionally needs login to be required, a found subscription
                // and a non-empty stored identifier.
                if (isLoginRequired(context) && validSubscriptionFound && !TextUtils.isEmpty(storageManager.getIdentifier())) {
                    traceConfig.registerSmsListener()
                }
            }
            else {
                // The title and message from getErrorMessage replace those that
                // StartupError.create set for the "Connection error" label.
                startupError = StartupError.create(context, "Connection error")
                startupError.title = msgError.first
                startupError.message = msgError.second
            }

            // Network details are logged and the analytics event is sent whether or not the step
            // failed.
            val activeNwInfo = getActiveNetworkInfo(context)
            val networkDesc = getNetworkTypeDescription(context)
            log.verbose("doProcedure CHECK_CONNECTION_STATUS networkDesc=$networkDesc getActiveNetworkInfo=$activeNwInfo")

            // The event carries the label for the raw connStatus together with the network type
            // description.
            val connectionStatusEvent = ConnectionStatusEvent(getSmsStatusLabel(connStatus), networkDesc)
            AnalyticsTracker.logEvent(connectionStatusEvent)

            return startupError
        }
    },

    /**
     * Makes sure the APK has not been tampered with, was installed from the Play Store
     * and is not running on an emulator.
     */
    CHECK_APK_TAMPERED {
        // Passes only when a signing certificate digest matches the expected value for this
        // package name, the installer name starts with com.android.vending, and no emulator sign
        // is found. Any one failure returns "APK is tampered".
        @SuppressLint("PackageManagerGetSignatures")
        override suspend fun doProcedure(context: Context): StartupError {
            var checkApkTampering = false
            try {
                val packageName = context.packageName
                // Each signature is hashed with the "SHA" digest and Base64-encoded without line
                // breaks, then compared with the constant chosen by a substring of the package
                // name; the first match stops the loop. Any exception leaves the flag false.
                for (packageInfo in context.packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES
                ).signatures!!) {
                    val messageDigest = MessageDigest.getInstance("SHA")
                    messageDigest.update(packageInfo.toByteArray())
                    val currentCert = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP)
                    val validCertificate =
                        packageName.contains("tanzania") && "CSYvxdEXmPlRa1KOWraJs62XwnA=" == currentCert ||
                                packageName.contains("mozambique") && "canhYsVxnLAytr6HR9weHBBCoVY=" == currentCert ||
                                packageName.contains("ls") && "6Eeig3o9uXSktHUSiCm68L6RKjk=" == currentCert
                    if (validCertificate) {
                        checkApkTampering = true
                        break
                    }
                }
            }
            catch (ignored: Exception) {
            }

            //APK was downloaded from playstore?
            val installer = context.packageManager.getInstallerPackageName(context.packageName)
            // getInstallerPackageName returns null when no installer is recorded, which counts as
            // not downloaded from the store.
            var downloadedFromPlayStore = false
            if (installer != null && installer.startsWith("com.android.vending")) {
                downloadedFromPlayStore = true
            }

            // Emulator detection
            var qemuProp: String? = null
            try {
                // android.os.SystemProperties is read through reflection. When lookup or
                // invocation fails, qemuProp stays null and only the Build checks decide.
                val systemProperties = Class.forName("android.os.SystemProperties")
                val get = systemProperties.getMethod("get", String::class.java)
                qemuProp = get.invoke(systemProperties, "ro.kernel.qemu") as String?
            }
            catch (ignored: Exception) {

            }
            // The property must be exactly "1"; the Build fields are matched by case-sensitive
            // prefix or substring, and any single match marks an emulator.
            val runningOnEmulator = (!TextUtils.isEmpty(qemuProp) && "1" == qemuProp) or
                    ("google_sdk" == Build.PRODUCT) or
                    Build.DEVICE.startsWith("generic") or
                    Build.BRAND.startsWith("generic") or
                    Build.HARDWARE.contains("Genymotion") or
                    Build.HARDWARE.contains("goldfish") or
                    Build.MODEL.contains("sdk") or
                    Build.MODEL.contains("Emulator") or
                    Build.FINGERPRINT.startsWith("generic") or
                    Build.FINGERPRINT.startsWith("unknown")

            // For example, a matching signature installed through the store still fails here when
            // Build.MODEL contains "sdk".
            if (!checkApkTampering || !downloadedFromPlayStore || runningOnEmulator) {
                log.verbose("doProcedure CHECK_APK_TAMPERED APK is tampered. Returning error")
                return StartupError.create(context, "APK is tampered")
            }
            else {
                log.verbose("doProcedure CHECK_APK_TAMPERED OK; CHECK_APK_TAMPERING=true")
                return StartupError.create(context, "none")
            }
        }
    },

    /**
     * Checks if google play services is missing
     */
    CHECK_GOOGLE_PLAY_SERVICES_MISSING {
        // Any result other than ConnectionResult.SUCCESS, such as Play services being missing,
        // disabled or too old for the required version, fails the step.
        override suspend fun doProcedure(context: Context): StartupError {
            log.verbose("doProcedure GOOGLE_PLAY_SERVICES_MISSING checking if google play service is missing")
            val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
            )
            if (availability != ConnectionResult.SUCCESS) {
                log.verbose("doProcedure GOOGLE_PLAY_SERVICES_MISSING not available")
                return StartupError.create(context, "Missing google play services")
            }
            return StartupError.create(context, "none")
        }
    },

    /**
     * Maps the current fraud prevention state to the startup result.
     */
    FRAUD_PREVENTION {

        // When OTT is active and isOffNetUser returns true, returns "none" without asking
        // FraudPrevention. Otherwise the fraud status is mapped to a label: "BLOCKED" gives "Force
        // registration", and any unlisted status, including null, gives "none". The raw status is
        // also copied into detail.
        override suspend fun doProcedure(context: Context): StartupError {
            val appManager = AppManager.getInstance()
            val storageManager = appManager.userSession
            return if (storageManager == null) {
                log.error("doProcedure FRAUD_PREVENTION no Storage Manager available.")
                StartupError.create(context, "Generic error")
            }
            else if (ShortcutCapabilitiesImpl.isOttActive() && b.f.a.c.e.o.a_2.isOffNetUser()) {
                log.error("doProcedure FRAUD_PREVENTION user is off-net, Fraud Prevention not applicable.")
                //not applicable for off-net users
                StartupError.create(context, "none")
            }
            else {
                val errorStatus = FraudPrevention.getFraudStatus(context)
                val errorMsg: String =
                    when (errorStatus) {
                        "WAITING_OTP" -> "App is temporarily blocked due to potential fraud."
                        "VALIDATE_OTP" -> "Insert OTP to unlock the app"
                        "BLOCKED" -> "Force registration"
                        else -> "none"
                    }
                StartupError.create(context, errorMsg).apply {
                    detail = errorStatus
                }
            }
        }
    },

    /**
     * Checks whether a returning off-net user has swapped SIM; otherwise the user is stored
     * as on-net.
     */
    OTT {

        // With sessionStatus true, an off-net user under active OTT makes this step remove the
        // ON-NET setting and fail with the SIM-swap error. Every other case deletes the ON-NET
        // value and passes; a null or false sessionStatus takes the first-time branch.
        override suspend fun doProcedure(context: Context): StartupError {

            val appManager = AppManager.getInstance()
            val storageManager = appManager.userSession
            if (storageManager == null) {
                log.error("doProcedure OTT no Storage Manager available.")
                return StartupError.create(context, "Generic error")
            }

            if (storageManager.sessionStatus == true) {
                if (ShortcutCapabilitiesImpl.isOttActive() && b.f.a.c.e.o.a_2.isOffNetUser()) {
                    log.verbose("doProcedure OTT possible SIM swap detected")
                    storageManager.removeSetting("ON-NET")
                    return StartupError.create(context, "Off-net user has swapped SIM")
                }

                log.verbose("doProcedure OTT user is on-net, do nothing")
                storageManager.deleteValue("ON-NET")
            }
            else {
                log.verbose("doProcedure OTT do nothing, first time user")
                storageManager.deleteValue("ON-NET")
            }
            return StartupError.create(context, "none")
        }
    };
    /**
     * Logger shared by every constant and obtained through injectLogger; its tag is also passed to
     * normalizeMsisdn.
     */
    @Suppress("LogNotTimber")
    val log by injectLogger()

    /**
     * Runs this startup step and returns its result.
     *
     * @param context context used to build the result
     * @return the startup result of this step
     */
    abstract suspend fun doProcedure(context: Context): StartupError

    /**
     * Holds getErrorMessage, which CHECK_CONNECTION_STATUS uses to turn a status code into
     * user-facing strings.
     */
    companion object {

        /**
         * Function used to fetch the error title and message for a connection status code.
         *
         * @param connStatus connection status code
         * @param context context used to read the string resources
         * @return pair of error title and error message
         */
        fun getErrorMessage(connStatus: Int, context: Context): Pair<String, String> {
            val errorTitle: String
            val errorMsg: String

            // Codes 1 to 6 have their own strings. CHECK_CONNECTION_STATUS passes 5 and 6 as
            // literals and otherwise forwards getConnectionStatus's result. Any other code,
            // including 0, gets the invalid-connection strings.
            when (connStatus) {
                1 -> {
                    errorTitle = context.getString(R.string.startup_error_mobile_connection_required_title)
                    errorMsg = context.getString(R.string.startup_error_mobile_connection_required_message)
                }
                2 -> {
                    errorTitle = context.getString(R.string.startup_error_invalid_sim_title)
                    // The extra argument fills a format placeholder in the invalid-SIM message
                    // resource.
                    errorMsg = context.getString(R.string.startup_error_invalid_sim_message, "Example Mobile")
                }
                3 -> {
                    errorTitle = context.getString(R.string.error_op_generic_title)
                    errorMsg = context.getString(R.string.startup_error_no_internet_message)
                }
                4 -> {
                    errorTitle = context.getString(R.string.error_op_generic_title)
                    errorMsg = context.getString(R.string.startup_error_no_network_message)
                }
                5 -> {
                    errorTitle = context.getString(R.string.error_op_generic_title)
                    errorMsg = context.getString(R.string.startup_error_no_network_and_sim_message)
                }
                6 -> {
                    errorTitle = context.getString(R.string.error_op_generic_title)
                    errorMsg = context.getString(R.string.startup_error_no_network_nor_sim_message)
                }
                else -> {
                    errorTitle = context.getString(R.string.startup_error_invalid_connection_title)
                    errorMsg = context.getString(R.string.startup_error_invalid_connection_message)
                }
            }

            // The title comes first and the message second, matching how CHECK_CONNECTION_STATUS
            // reads first and second.
            return Pair(errorTitle, errorMsg)
        }
    }
}
