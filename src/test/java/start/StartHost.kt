package start

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.config.AppConfig
import app.config.CommonUtils
import app.handlers.RunStartupProceduresCoroutine
import app.handlers.StartupErrorHandler
import app.handlers.StartupProcedure
import app.startup.AppState
import app.startup.ApplicationController
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.android.controller.ActivityController
import app.fcm.FcmTokenListener
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.RemoteMessage
import com.ixvoza.mpesa.v2.firebasemessaging.AppFirebaseMessagingService
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSmsManager
import stubs.gateway.GatewayStandIn
import stubs.gateway.GatewayState

/**
 * The start shared by [StartApp] and the routing test: a phone-like host, the gateway stand-in, and
 * Android's part of starting the app (Application, launcher activity, every activity asked for, pushes).
 * Used from a test class annotated @LazyApplication(LazyLoad.ON), so the Build is set before the
 * Application is created.
 */
object StartHost {

    const val PACKAGE = "com.ixvoza.mpesa"

    /** A phone's Build, so AppUtils.isRobolectric() is false and the production start runs. */
    fun phoneBuild() {
        HostKeyStore.install()
        ShadowBuild.setFingerprint("samsung/a52qnsxx/a52q:13/TP1A.220624.014/A525FXXU4CWB1:user/release-keys")
        ShadowBuild.setBrand("samsung")
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setModel("SM-A525F")
        ShadowBuild.setDevice("a52q")
        ShadowBuild.setProduct("a52qnsxx")
        ShadowBuild.setHardware("qcom")
        ShadowBuild.setTags("release-keys")
        ShadowBuild.setType("user")
    }

    /** Starts the gateway stand-in with one customer and points the app's gateway setting at it. */
    fun startGateway(): GatewayStandIn {
        val state = GatewayState()
        state.addCustomer("255700000001", "1357", "1990-01-01", "en", "Asha", "Mollel")
        state.setBalance("255700000001", "TZS", "150000.00")
        state.setBalance("255700000001", "USD", "40.00")
        state.configContent = "{\"translations\":[]}"
        state.smsWhitelist.add("WALLET")
        val gateway = GatewayStandIn(state).start(0)
        System.setProperty("gateway.base.url", gateway.baseUrl())
        return gateway
    }

    /**
     * Creates the Application, marks the app as installed from the store and puts the home operator's SIM
     * in the phone (the start-up checks read both later).
     */
    fun application(): Application {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(PACKAGE, "com.android.vending", "com.android.vending")
        @Suppress("DEPRECATION")
        app.packageManager.setInstallerPackageName(PACKAGE, "com.android.vending")
        homeSim(app)
        val services = PackageInfo()
        services.packageName = "com.google.android.gms"
        @Suppress("DEPRECATION")
        services.versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        services.applicationInfo = ApplicationInfo().also { it.packageName = services.packageName; it.enabled = true }
        shadowOf(app.packageManager).installPackage(services)
        return app
    }

    /**
     * Puts the home operator's SIM in [context]'s TelephonyManager. Robolectric gives each Activity its own,
     * so a screen that reads the SIM gets it the same way.
     */
    fun homeSim(context: Context) {
        val sim = shadowOf(context.getSystemService(TelephonyManager::class.java))
        sim.setSimState(TelephonyManager.SIM_STATE_READY)
        sim.setSimOperator("64004")
        sim.setNetworkOperator("64004")
        sim.setSimOperatorName("Home")
        sim.setSubscriberId("640040000000001")
        sim.setSimSerialNumber("8925504000000000001")
        sim.setLine1Number("255700000001")
    }

    /** The SIM each new activity reads (Robolectric gives each its own TelephonyManager): the home operator's. */
    var sim: (Context) -> Unit = { homeSim(it) }

    /** The activity showing: the last one Android started for the app (a recreated one stands in its place). */
    private var showing: ActivityController<out Activity>? = null

    fun showing(): Activity = showing!!.get()

    /** The controller of the activity showing: Android's part in its lifecycle (the user leaves it, comes back). */
    fun showingController(): ActivityController<out Activity> = showing!!

    /** Android's part of starting [intent]: the activity gets the phone's SIM, then is created and shown. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        sim(controller.get())
        showing = controller
        return controller.setup().get()
    }

    /** The user taps the app's launcher icon. */
    fun launcherIntent(app: Application): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashscreenActivity::class.java.name)

    /** The start command's path: the launcher's splash screen and what it asks for, up to the start-up's end (the APK tamper check). */
    fun run(gateway: GatewayStandIn, app: Application, out: (String) -> Unit,
            maxMillis: Long = 60_000, quietMillis: Long = 8_000): Activity {
        show(start(launcherIntent(app)), out)
        return follow(gateway, app, out, maxMillis = maxMillis, quietMillis = quietMillis, until = { startupStopped() })
    }

    /**
     * A first start from the launcher: the splash screen to the APK tamper check (it stays in force), then the
     * start-up's own remaining procedures behind it, then each screen the app routes to. Returns the one showing.
     */
    fun launch(gateway: GatewayStandIn, app: Application, out: (String) -> Unit = {}): Activity {
        run(gateway, app, out, quietMillis = 20_000)
        behindTamperCheck(app)
        return follow(gateway, app, out)
    }

    private fun startupStopped() =
            MPesaApplication.getInstance().applicationController.appState is AppState.StartupProceduresError

    /**
     * The start-up's procedure list after CHECK_APK_TAMPERED (StartupProceduresCoroutine), run by the app's own
     * runner with the controller's handler, so the app itself reaches onProceed or its error.
     */
    fun behindTamperCheck(app: Application) {
        val controller = MPesaApplication.getInstance().applicationController
        val state = controller.appState as AppState.StartupProceduresError
        check(state.startupError.type == "APK is tampered") { "start-up stopped at ${state.startupError.type}" }
        val field = ApplicationController::class.java.getDeclaredField("startupManager").apply { isAccessible = true }
        val handler = field.get(controller) as StartupErrorHandler
        val rest = mutableListOf(StartupProcedure.CHECK_GOOGLE_PLAY_SERVICES_MISSING, StartupProcedure.FRAUD_PREVENTION,
                StartupProcedure.OTT)
        val job = GlobalScope.launch(Dispatchers.IO) { RunStartupProceduresCoroutine(handler, rest).run() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Starts each activity the app asks for (as Android does), answers permission prompts as the user allowing
     * them and hands gateway pushes to the app, until [until] holds for the activity showing, or without one
     * until nothing new happens for [quietMillis] (at most [maxMillis]). Returns the activity showing.
     */
    fun follow(gateway: GatewayStandIn, app: Application, out: (String) -> Unit = {}, maxMillis: Long = 60_000,
               quietMillis: Long = 3_000, until: ((Activity) -> Boolean)? = null): Activity {
        val end = System.currentTimeMillis() + maxMillis
        var lastChange = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && (until != null || System.currentTimeMillis() - lastChange < quietMillis)) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until?.invoke(showing()) == true) break
            val push = gateway.pushes.poll()
            if (push != null) {
                out("push: ${push["responseType"]}")
                deliver(push)
                lastChange = System.currentTimeMillis()
                continue
            }
            val next: Intent? = shadowOf(app).nextStartedActivity
            if (next == null) {
                Thread.sleep(50)
                continue
            }
            lastChange = System.currentTimeMillis()
            if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) answerPermissions(showing(), out)
            else if (next.component == null) out("intent: ${next.action} ${next.data}")
            else show(start(next), out)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return showing()
    }

    /**
     * A fresh install on a 4G connection (a first login asks for a fast one) through onboarding as a returning
     * customer: language, welcome, the pages, the SMS permission, terms, then [pin] on the PIN pad. Returns the
     * dashboard the app opens.
     */
    fun onboard(gateway: GatewayStandIn, app: Application, pin: String = "1357"): DashboardActivity {
        acceptTerms(gateway, app)
        // the number lookup and the login talk to the gateway: a loaded machine may take a while
        typePin(follow(gateway, app, maxMillis = 180_000, until = { it is PinPadActivity }), pin)
        // the dashboard shows home once its fragment is added
        return follow(gateway, app, maxMillis = 180_000,
                until = { it is DashboardActivity && it.findViewById<View>(R.id.homeCard0) != null }) as DashboardActivity
    }

    /**
     * A fresh install on a 4G connection through language, "I'm new" and the pages; the app asks for the SMS
     * permission (allowed) and meanwhile asks the gateway about the number.
     */
    fun newUser(gateway: GatewayStandIn, app: Application) {
        fastConnection(app)
        launch(gateway, app)
        firebaseToken()
        tap(R.id.continueButton) // language
        tap(R.id.newUserButton)
        repeat(3) { tap(R.id.continueButton) }
        follow(gateway, app)
    }

    /** [onboard] up to the terms, which the customer accepts; the app goes on with the number lookup. */
    fun acceptTerms(gateway: GatewayStandIn, app: Application) {
        fastConnection(app)
        launch(gateway, app, { println(it) })
        tap(R.id.continueButton) // language
        tap(R.id.returningUserButton)
        repeat(3) { tap(R.id.continueButton) } // the pages; the last asks for the SMS permissions
        follow(gateway, app, until = { it.findViewById<View>(R.id.webview) != null })
        val terms = showing().findViewById<WebView>(R.id.webview)
        shadowOf(terms).webChromeClient.onProgressChanged(terms, 100) // the page has loaded
        tap(R.id.acceptButton)
        firebaseToken()
    }

    /**
     * After a login: the customer idles past the inactivity limit (the app locks with its PIN pad), leaves the
     * app and taps the launcher icon again. Follows the app's routing; returns the activity showing.
     */
    fun relaunch(gateway: GatewayStandIn, app: Application): Activity {
        follow(gateway, app, until = { CommonUtils.isLoggedInAndReady() }) // the login's own steps have opened the session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getIntValue("TIMEOUT_INACTIVITY") + 1_000L))
        follow(gateway, app, until = { it is PinPadActivity })
        showing!!.pause().stop()
        show(start(launcherIntent(app)), {})
        return follow(gateway, app, until = { it is PinPadActivity && it.intent.getBooleanExtra("isInactivity", false).not() })
    }

    /** The customer types [pin] on the PIN pad. */
    fun typePin(pad: Activity, pin: String) {
        for (digit in pin) {
            pad.findViewById<View>(KEYS[digit - '0']).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private val KEYS = intArrayOf(R.id.keypad_button_0, R.id.keypad_button_1, R.id.keypad_button_2, R.id.keypad_button_3,
            R.id.keypad_button_4, R.id.keypad_button_5, R.id.keypad_button_6, R.id.keypad_button_7,
            R.id.keypad_button_8, R.id.keypad_button_9)

    /** The user taps the view [id] on the screen showing. */
    fun tap(id: Int) {
        val before = showing()
        before.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        if (showing() !== before) sim(showing()) // recreated (a new language): the new activity reads the SIM too
        show(showing(), { println(it) })
    }

    /** The phone is on a 4G connection (a first login asks for a fast one). */
    fun fastConnection(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).setLinkDownstreamBandwidthKbps(20_000)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    /** Firebase answers the app's token request (the host has no Firebase project to ask). */
    fun firebaseToken() = FcmTokenListener.onSuccess(object : InstanceIdResult {
        override fun getId() = "installation-1"
        override fun getToken() = "device-token-1"
    })

    /** Hands a push data message to the app's FirebaseMessagingService, as Android does. */
    fun deliver(data: Map<String, String>) {
        val bundle = Bundle()
        data.forEach { (key, value) -> bundle.putString(key, value) }
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage(bundle))
    }

    /**
     * The carrier network, phone to gateway: the next data SMS the app sends after [previous] goes to the
     * gateway's SMS side as from [phone], and its answer, if any, comes back as a received data SMS.
     */
    fun relayDataSms(gateway: GatewayStandIn, app: Application, phone: String,
                     previous: ShadowSmsManager.DataMessageParams?): ShadowSmsManager.DataMessageParams {
        val shadow = shadowOf(SmsManager.getDefault())
        val end = System.currentTimeMillis() + 10_000
        var sent = shadow.lastSentDataMessageParams
        while (System.currentTimeMillis() < end && (sent == null || sent === previous)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            sent = shadow.lastSentDataMessageParams
        }
        if (sent == null || sent === previous) throw AssertionError("no data SMS sent")
        gateway.sms.receive(phone, sent.data)?.let { deliverDataSms(app, sent.destinationAddress, it) }
        return sent
    }

    /**
     * The carrier network, gateway to phone: a data SMS from [sender] delivered as Android does (SMS-DELIVER,
     * 8-bit data, addressed to the app's port 16001).
     */
    fun deliverDataSms(app: Application, sender: String, data: ByteArray) {
        val packed = ByteArray((sender.length * 7 + 7) / 8)
        sender.forEachIndexed { n, c ->
            for (i in 0 until 7) if ((c.code shr i) and 1 == 1) {
                val bit = n * 7 + i
                packed[bit / 8] = (packed[bit / 8].toInt() or (1 shl (bit % 8))).toByte()
            }
        }
        val header = byteArrayOf(0x06, 0x05, 0x04, 0x3E, 0x81.toByte(), 0x3E, 0x81.toByte())
        val pdu = byteArrayOf(0x00, 0x44, ((sender.length * 7 + 3) / 4).toByte(), 0xD0.toByte()) + packed +
                byteArrayOf(0x00, 0x04, 0x62, 0x21, 0x71, 0x40, 0x50, 0x00, 0x00, (header.size + data.size).toByte()) +
                header + data
        // Android adds the data URI sms://localhost:16001; the host drops the receiver's <data> filter, so none here.
        app.sendOrderedBroadcast(Intent("android.intent.action.DATA_SMS_RECEIVED")
                .putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"), null)
    }

    /** The user allows every permission the activity asked for. */
    private fun answerPermissions(activity: Activity, out: (String) -> Unit) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        out("permissions allowed: ${request.requestedPermissions.joinToString()}")
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun show(activity: Activity, out: (String) -> Unit) {
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.filter { it.isVisible }?.joinToString { it.javaClass.simpleName }
        out("screen: ${activity.javaClass.simpleName}" + if (fragments.isNullOrEmpty()) "" else " ($fragments)")
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) out("dialog: ${dialog.javaClass.simpleName}")
    }
}

/**
 * Android destroys the activities that have finished (the login's PIN pad once the dashboard shows, a PIN pad
 * that has given its result), so their view models no longer take the results meant for later screens.
 */
fun StartHost.destroyFinished() {
    val monitor = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
    for (stage in listOf(androidx.test.runner.lifecycle.Stage.RESUMED, androidx.test.runner.lifecycle.Stage.PAUSED,
            androidx.test.runner.lifecycle.Stage.STOPPED)) {
        for (activity in monitor.getActivitiesInStage(stage).filter { it.isFinishing }) {
            val controller = org.robolectric.util.ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) controller.pause()
            if (stage != androidx.test.runner.lifecycle.Stage.STOPPED) controller.stop()
            controller.destroy()
        }
    }
    shadowOf(Looper.getMainLooper()).idle()
}
