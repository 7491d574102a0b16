package jobs.movemoney

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.config.CommonUtils
import app.startup.AppState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.StartHost
import stubs.gateway.GatewayStandIn

/** Shared start for the move-money job tests (as Job18): start-up, PIN login, a home card per [flows]. */
object MoveMoney {

    lateinit var gateway: GatewayStandIn
    lateinit var app: Application
    lateinit var dashboard: DashboardActivity

    /**
     * Starts the app against the gateway ([prepare] fills its state; [config] adds blocks to the served
     * configuration), logs in and opens home card [card] of [flows].
     */
    fun open(flows: List<String>, card: Int = 0, config: String = "", prepare: (GatewayStandIn) -> Unit = {}): MoveMoneyFragment {
        StartHost.phoneBuild()
        gateway = StartHost.startGateway()
        gateway.state.customers["255700000001"]!!.balances.remove("USD")
        gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[""" +
                flows.mapIndexed { i, f -> """{"priority":${i + 1},"nameKey":"f$i","data":{"type":"NATIVE","flow":"$f"}}""" }
                        .joinToString(",") + "]}" + (if (config.isEmpty()) "" else ",$config") + "}"
        prepare(gateway)
        app = StartHost.application()
        dashboard = StartHost.onboard(gateway, app)
        // the post-login steps open the session (PostLoginTask)
        await { CommonUtils.isLoggedInAndReady() }
        settle()
        dashboard.findViewById<View>(listOf(R.id.homeCard0, R.id.homeCard1, R.id.homeCard2)[card]).performClick()
        idle()
        return dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
    }

    /** On the send form: [amount] to [msisdn], the quote names [name], Pay now, the PIN; returns the done screen. */
    fun sendMoney(moveMoney: MoveMoneyFragment, msisdn: String, amount: String, name: String): View {
        moveMoney.requireView().findViewById<EditText>(R.id.send_to_input_text).setText(msisdn)
        moveMoney.requireView().findViewById<EditText>(R.id.input_amount_value).setText(amount)
        idle()
        return payNow(moveMoney, moveMoney.requireView(), name)
    }

    /** Next on [form], the quote names [name], Pay now, the PIN; returns the done screen. */
    fun payNow(moveMoney: MoveMoneyFragment, form: View, name: String): View {
        form.findViewById<View>(R.id.buttonNext).performClick()
        await { shows(moveMoney.requireView(), name) }
        moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        confirmWithPin()
        await(60_000) { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }
        return moveMoney.childFragmentManager.fragments.filterIsInstance<MoveMoneyDoneFragment>().single().requireView()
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

    /** Hands the gateway's pushes to the app until [done] (at most [millis]). */
    fun await(millis: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !done()) {
            idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            Thread.sleep(50)
        }
    }

    /** Hands the gateway's pushes to the app until none has come for a second (the post-login fetches). */
    fun settle() {
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 1_000) {
            idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it); quietSince = System.currentTimeMillis() }
            Thread.sleep(50)
        }
        idle()
    }

    fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString().contains(text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** Clicks the innermost list row (a RecyclerView's child) that shows [text]. */
    fun clickRow(view: View, text: String): Boolean {
        if (view is ViewGroup && (0 until view.childCount).any { clickRow(view.getChildAt(it), text) }) return true
        return view.parent is androidx.recyclerview.widget.RecyclerView && shows(view, text) && view.performClick()
    }

    fun pin(pad: Activity) = StartHost.typePin(pad, "1357")
}
