package start

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): runs the app in its host, Robolectric, against the gateway stand-in and
 * prints each screen shown. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartApp {

    @Test
    fun start() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        println("gateway stand-in: ${gateway.baseUrl()}")
        try {
            val app = StartHost.application()
            val last = StartHost.run(gateway, app, { println(it) })
            println("showing: ${last.javaClass.name}")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("dialog: " + (it.findViewById<TextView>(android.R.id.message)?.text ?: it.javaClass.simpleName))
            }
        } finally {
            gateway.stop()
        }
    }
}
