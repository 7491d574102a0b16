package jobs.movemoney2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.startup.AppState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.StartHost
import stubs.gateway.GatewayStandIn

/** Shared start for the move-money job tests 24-31: start-up, PIN login, the home card of [flow]. */
object MoveMoney2 {

    lateinit var gateway: GatewayStandIn
    lateinit var app: Application
    lateinit var dashboard: DashboardActivity

    /**
     * Starts the app against the gateway ([prepare] fills its state), logs in, runs [loggedIn] and opens
     * the home card of [flow].
     */
    fun open(flow: String, config: String = "", loggedIn: () -> Unit = {}, prepare: (GatewayStandIn) -> Unit = {}): MoveMoneyFragment {
        StartHost.phoneBuild()
        gateway = StartHost.startGateway()
        gateway.state.customers["255700000001"]!!.balances.remove("USD")
        gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
            {"priority":1,"nameKey":"job","data":{"type":"NATIVE","flow":"$flow"}}]}$config}"""
        prepare(gateway)
        app = StartHost.application()
        dashboard = StartHost.onboard(gateway, app)
        idle()
        loggedIn()
        await { dashboard.findViewById<View>(R.id.homeCard0) != null }  // home shows its cards once the config is read
        dashboard.findViewById<View>(R.id.homeCard0).performClick()
        idle()
        return dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
    }

    /** The PIN pad the flow asks for gets the PIN; its result goes back to the dashboard. */
    fun confirmWithPin() {
        val request = shadowOf(app).nextStartedActivity
        check(request?.component?.className == PinPadActivity::class.java.name) { "asked for $request" }
        val pad = StartHost.start(request!!)
        pin(pad)
        await { pad.isFinishing }
        shadowOf(dashboard).receiveResult(request, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Hands the gateway's pushes to the app until [done] (at most 20 s). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            Thread.sleep(50)
        }
    }

    fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString().contains(text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** Clicks the innermost list row (the child of a RecyclerView, lists laid out first) under [root] that shows [text]; false when none does. */
    fun clickRow(root: View, text: String): Boolean {
        if (root !is ViewGroup) return false
        if (root is androidx.recyclerview.widget.RecyclerView) { root.measure(0, 0); root.layout(0, 0, 1080, 1920) }
        if ((0 until root.childCount).any { clickRow(root.getChildAt(it), text) }) return true
        if (root !is androidx.recyclerview.widget.RecyclerView) return false
        val row = (0 until root.childCount).map { root.getChildAt(it) }.firstOrNull { shows(it, text) } ?: return false
        row.performClick()
        idle()
        return true
    }

    /** The fragments under [root], depth first. */
    fun fragments(root: Fragment): List<Fragment> =
        root.childFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    fun pin(pad: Activity) = StartHost.typePin(pad, "1357")
}
