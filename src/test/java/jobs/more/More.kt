package jobs.more

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.robolectric.Shadows.shadowOf
import start.StartHost
import stubs.gateway.GatewayStandIn

/** Shared start for the jobs.more tests: the real start-up against the gateway stand-in, then PIN login. */
object More {

    lateinit var gateway: GatewayStandIn
    lateinit var app: Application

    /** Starts the app against the gateway stand-in ([prepare] fills its state first) and logs in with the PIN. */
    fun loggedIn(prepare: (GatewayStandIn) -> Unit = {}): DashboardActivity {
        StartHost.phoneBuild()
        gateway = StartHost.startGateway()
        prepare(gateway)
        app = StartHost.application()
        return StartHost.onboard(gateway, app).also { idle() }
    }

    fun pin(pad: android.app.Activity, pin: String) = StartHost.typePin(pad, pin)

    /** The PIN pad [host] asked for: the customer types the PIN and the pad's result goes back to [host]. */
    fun confirmPin(host: android.app.Activity, pin: String = "1357") {
        val request = shadowOf(host).nextStartedActivityForResult ?: throw AssertionError("no PIN pad asked for")
        val pad = StartHost.start(request.intent)
        pin(pad, pin)
        await(20_000) { pad.isFinishing.takeIf { it } }
        shadowOf(host).receiveResult(request.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        idle()
    }

    /** The settings row with [label], scrolled into view as the user does. */
    fun row(a: android.app.Activity, label: String): View {
        val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.menu_list_content)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            list.layout(0, 0, list.width, list.height)
            val holder = list.findViewHolderForAdapterPosition(position) ?: continue
            val text = holder.itemView.findViewById<TextView>(R.id.textMenuItem)
            if (text != null && text.text.toString() == label) return holder.itemView
        }
        throw AssertionError("no settings row $label")
    }

    /** Hands the gateway's pushes to the app until [done] gives a value (or the time is up: null). */
    fun <T> await(millis: Long, done: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            done()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Every fragment under [activity], nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return activity.supportFragmentManager.fragments.flatMap { all(it) }
    }

    /** The texts shown under [view] (lists laid out first, as on a screen). */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> {
            if (view is androidx.recyclerview.widget.RecyclerView) { view.measure(0, 0); view.layout(0, 0, 1080, 1920) }
            (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        }
        else -> emptyList()
    }

    /** The innermost clickable view under [root] showing [text] (lists laid out first, as on a screen). */
    fun clickable(root: View, text: String): View? {
        if (root is androidx.recyclerview.widget.RecyclerView) { root.measure(0, 0); root.layout(0, 0, 1080, 1920) }
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> clickable(root.getChildAt(i), text)?.let { return it } }
        return root.takeIf { it.isClickable && it.isShown && texts(it).contains(text) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
