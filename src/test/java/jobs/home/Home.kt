package jobs.home

import android.app.Application
import android.os.Looper
import com.ixvoza.mpesa.R
import app.handlers.ConfigurationUpdateCoroutine
import app.handlers.StartupHandler
import app.handlers.StartupProcedure
import stubs.gateway.GatewayStandIn
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.StartHost

/** Shared start for the home job tests: the app past the start-up steps before the APK tamper check (storage, session, coordinator, gateway connection). */
object Home {

    /** [config] is the configuration content the gateway serves; it is downloaded and stored as at start-up. */
    fun start(config: String? = null): Application {
        StartHost.phoneBuild()
        val app = StartHost.application()
        gateway = StartHost.startGateway()
        // The user allowed the phone-state permission at the first start.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        if (config != null) gateway.state.configContent = config
        runBlocking {
            for (step in listOf(StartupProcedure.ON_PERMISSIONS_GRANTED, StartupProcedure.CHECK_ROOT,
                    StartupProcedure.CHECK_DB_INTEGRITY, StartupProcedure.RESET_PRE_CONDITIONS,
                    StartupProcedure.CHECK_CONNECTION_STATUS)) {
                val result = step.doProcedure(app)
                check(result.type == "none") { "start-up step $step: ${result.type}" }
            }
        }
        if (config != null) {
            var failed: Int? = null
            val handler = StartupHandler(object : StartupHandler.StartupCallback {
                override fun onSuccess() {}
                override fun onError(httpCode: Int) { failed = httpCode }
            })
            runBlocking { ConfigurationUpdateCoroutine(handler).updateConfiguration(this).join() }
            check(failed == null) { "configuration download failed: $failed" }
        }
        idle()
        return app
    }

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

    /** The dashboard as the app opens it after login. */
    fun openDashboard(): DashboardActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        return dashboard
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
