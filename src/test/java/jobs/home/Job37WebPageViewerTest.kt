package jobs.home

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.PrinoNoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 37: a discover card on the home screen that links to a web page opens the app's web page viewer,
 * which loads the page; the page closes the viewer through the app's script bridge.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job37WebPageViewerTest {

    @After
    fun tearDown() = Home.stop()

    @Test
    fun discoverCardOpensThePageAndThePageClosesTheViewer() {
        val dashboard = Home.loggedIn("""{"translations":[],"discoverCards":{"version":1,"data":[{"priority":1,
            "nameKey":"Offers","descriptionKey":"This week","data":{"type":"DEEP_LINK","uri":"https://links.example/offers"}}]}}""")
        val cards = dashboard.findViewById<RecyclerView>(R.id.homeDiscoverRecyclerView)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.homeCardDiscoverItem).performClick()

        val viewer = StartHost.follow(Home.gateway, Home.app, until = { it is PrinoNoViewActivity })
        assertEquals(PrinoNoViewActivity::class.java, viewer.javaClass)
        val page = viewer.findViewById<WebView>(R.id.renderWebview)
        assertEquals("https://links.example/offers", shadowOf(page).lastLoadedUrl)

        val bridge = shadowOf(page).getJavascriptInterface("androidInterface")
        bridge.javaClass.getMethod("closeWebView").invoke(bridge)
        Home.idle()
        assertTrue(viewer.isFinishing)
    }
}
