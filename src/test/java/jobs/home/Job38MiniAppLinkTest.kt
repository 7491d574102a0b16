package jobs.home

import android.webkit.WebView
import app.contacts.sync.MiniAppManager
import app.miniapp.bridge.MiniAppFragment
import com.google.gson.JsonParser
import com.ixvoza.mpesa.R
import jobs.more.More
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 38, mini-app link: after login, a home shortcut whose deep link names a mini app the gateway offers
 * (the app's own scheme, mini-app?id=...) opens that mini app in the web view host.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job38MiniAppLinkTest {

    @Test
    fun miniAppLinkOpensTheGatewaysMiniApp() {
        val dashboard = More.loggedIn {
            it.state.configContent = """{"translations":[],"appProperties":{"version":1,"properties":[
                {"fieldName":"DYNAMIC_SERVICES_ENABLED","value":"false"},{"fieldName":"MINI_APPS_ENABLED","value":"true"}]},
                "actionItems":{"version":1,"data":[{"priority":1,"nameKey":"shortcut_1","data":{"type":"DEEP_LINK","uri":"mpesa://mini-app?id=s-a1"}}]}}"""
            it.state.miniApps += JsonParser.parseString("""{"id":"a1","rootUrl":"https://apps.example/a1/","status":"ACTIVE",
                "version":"1","serviceDTO":{"id":"s-a1","name":"Bus Tickets","iconUrl":"https://apps.example/a1.png"}}""").asJsonObject
        }
        try {
            // the mini apps the gateway offers arrive after login
            More.await(20_000) { GlobalContext.get().get<MiniAppManager>().findMiniApp("s-a1") }
            dashboard.findViewById<android.view.View>(R.id.homeCard0).performClick()
            Home.idle()

            val web = More.fragments(dashboard).filterIsInstance<MiniAppFragment>().single().requireView().findViewById<WebView>(R.id.miniAppWebView)
            assertEquals("https://apps.example/a1/index.html", shadowOf(web).lastLoadedUrl)
        } finally {
            More.gateway.stop()
        }
    }
}
