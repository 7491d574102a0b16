package jobs.home

import android.app.Application
import android.os.Looper
import com.ixvoza.mpesa.R
import stubs.gateway.GatewayStandIn
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.robolectric.Shadows.shadowOf
import start.StartHost

/** Shared start for the home job tests: the app started from the launcher, logged in. */
object Home {

    lateinit var gateway: GatewayStandIn
    lateinit var app: Application

    /** Starts the app from the launcher against the gateway stand-in serving [config] and logs in: the dashboard. */
    fun loggedIn(config: String? = null): DashboardActivity {
        StartHost.phoneBuild()
        gateway = StartHost.startGateway()
        if (config != null) gateway.state.configContent = config
        app = StartHost.application()
        return StartHost.onboard(gateway, app).also { idle() }
    }

    /** Koin is started by every Application; a second test in the same JVM needs it stopped. */
    fun stop() {
        gateway.stop()
        org.koin.core.context.GlobalContext.stopKoin()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

/** The settings row with [label], scrolled into view as the user does. */
fun Home.row(a: android.app.Activity, label: String): android.view.View {
    val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.menu_list_content)
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        idle()
        list.layout(0, 0, list.width, list.height)
        val holder = list.findViewHolderForAdapterPosition(position) ?: continue
        val text = holder.itemView.findViewById<android.widget.TextView>(R.id.textMenuItem)
        if (text != null && text.text.toString() == label) return holder.itemView
    }
    throw AssertionError("no settings row $label")
}
