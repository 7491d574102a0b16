package jobs.home2

import android.app.Application
import android.os.Looper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.StartHost
import stubs.gateway.GatewayStandIn

/** Shared start for the home2 job tests (after jobs/money/Job07PinLoginTest): the real start-up, then PIN login. */
object Home2 {

    lateinit var gateway: GatewayStandIn
    lateinit var app: Application
    /** responseType of every push handed to the app. */
    val delivered = mutableListOf<String?>()

    /** Starts the app against the gateway stand-in ([prepare] fills its state first) and logs in with the PIN. */
    fun loggedIn(prepare: (GatewayStandIn) -> Unit = {}): DashboardActivity {
        StartHost.phoneBuild()
        gateway = StartHost.startGateway()
        prepare(gateway)
        app = StartHost.application()
        return StartHost.onboard(gateway, app).also { idle() }
    }

    /** Hands the gateway's pushes to the app until [done] gives a value (or the time is up: null). */
    fun <T> await(millis: Long, done: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            gateway.pushes.poll()?.let { delivered.add(it["responseType"]); StartHost.deliver(it) }
            done()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
