package start

import android.app.Activity
import android.Manifest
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
import androidx.fragment.app.FragmentActivity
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

    /**
     * Launches the splash screen and starts each activity the app asks for, handing gateway pushes to the
     * app's messaging service, until nothing new is asked for [quietMillis] (bounded by [maxSteps] and
     * [maxMillis]). Returns the activity showing at the end.
     */
    fun run(gateway: GatewayStandIn, app: Application, out: (String) -> Unit,
            maxSteps: Int = 20, maxMillis: Long = 60_000, quietMillis: Long = 8_000): Activity {
        var current: Activity = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        show(current, out)
        val end = System.currentTimeMillis() + maxMillis
        var lastChange = System.currentTimeMillis()
        var steps = 0
        while (steps < maxSteps && System.currentTimeMillis() < end
                && System.currentTimeMillis() - lastChange < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle()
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
            val component = next.component
            if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                answerPermissions(current, out)
                lastChange = System.currentTimeMillis()
                continue
            }
            if (component == null) {
                out("intent: ${next.action} ${next.data}")
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out Activity>
            current = Robolectric.buildActivity(type, next).setup().get()
            steps++
            lastChange = System.currentTimeMillis()
            show(current, out)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return current
    }

    /**
     * The user's first start on a 4G connection (a first login asks for a fast one): the phone-state
     * permission allowed, start-up run to the APK tamper check.
     */
    fun runOnFastConnection(gateway: GatewayStandIn, app: Application) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).setLinkDownstreamBandwidthKbps(20_000)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        run(gateway, app, {}, quietMillis = 3_000)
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
