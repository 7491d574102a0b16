package jobs.gettingin

import android.Manifest
import android.app.Application
import android.os.Looper
import app.handlers.StartupProcedure
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartHost
import stubs.gateway.GatewayStandIn

/** Shared start for the getting-in job tests: the app as it stands once start-up has passed its first steps. */
object GettingIn {

    /** The gateway stand-in, when [start] was asked for it. */
    var gateway: GatewayStandIn? = null

    /**
     * Phone host, Application ([phone] changes the phone first), then the set-up steps start-up runs before the
     * APK tamper check (storage, session, gateway connection).
     */
    fun start(withGateway: Boolean = false, phone: (Application) -> Unit = {}): Application {
        StartHost.phoneBuild()
        val app = StartHost.application()
        phone(app)
        // The phone-state permission the splash screen asks for at start-up, allowed by the user.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val steps = mutableListOf(StartupProcedure.ON_PERMISSIONS_GRANTED, StartupProcedure.CHECK_DB_INTEGRITY,
                StartupProcedure.RESET_PRE_CONDITIONS)
        if (withGateway) {
            gateway = StartHost.startGateway()
            steps.add(StartupProcedure.CHECK_CONNECTION_STATUS)
        }
        runBlocking {
            for (step in steps) {
                val result = step.doProcedure(app)
                check(result.type == "none") { "start-up step $step: ${result.type}" }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return app
    }

    /** The Application of this test. */
    fun app(): Application = RuntimeEnvironment.getApplication()

    /** Koin is started by every Application; a second test in the same JVM needs it stopped. */
    fun stop() {
        gateway?.stop()
        gateway = null
        org.koin.core.context.GlobalContext.stopKoin()
    }
}
