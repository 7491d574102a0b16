package jobs.home2

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import app.daldenix.list.DaldeNixListFragment
import app.miniapp.bridge.MiniAppFragment
import app.miniapp.bridge.MiniAppJavascriptBridge
import app.services.ServicesFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvoza.mpesa.R
import jobs.home.Home
import jobs.more.More
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 16: services. The served configuration turns the mini apps list on; after login the app asks the
 * gateway's service manager for the customer's mini apps, they are listed on the services screen, and
 * typing in the search narrows the list. A mini app opens in the web view host; through the JavaScript
 * bridge its page pays a person (confirmed with the PIN, the gateway's result answered to the page), has
 * the PIN validated, gets a contact the customer picks, sends its own request to the gateway and is
 * given the camera permission.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job16ServicesTest {

    /** Both cases start the app in this JVM: the next one needs Koin and the SMS session cleared. */
    @After
    fun tearDown() {
        org.koin.core.context.GlobalContext.stopKoin()
        app.sms.securechannel.SmsSession.sessionStore = null
    }

    @Test
    fun gatewaysMiniAppsAreListedFilteredAndOpenedAndTheirBridgeCallsAnswered() {
        val dashboard = More.loggedIn {
            it.state.configContent = """{"translations":[],"appProperties":{"version":1,"properties":[
                {"fieldName":"DYNAMIC_SERVICES_ENABLED","value":"false"},{"fieldName":"MINI_APPS_ENABLED","value":"true"}]},
                "actionItems":{"version":1,"data":[{"priority":1,"nameKey":"services","data":{"type":"NATIVE","flow":"SERVICES"}}]}}"""
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.setBalance("255700000002", "TZS", "1000.00")
            it.state.customers["255700000002"]!!.network = "VODACOM"
            it.state.customers["255700000001"]!!.customerFavourites.add(JsonObject().apply {
                addProperty("id", "f1"); addProperty("name", "Juma Said"); addProperty("msisdn", "255700000002") })
            it.state.miniApps += listOf(miniApp("a1", "Bus Tickets"), miniApp("a2", "Water Bill"))
        }
        try {
            // the services shortcut on home opens the services screen
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            Home.idle()

            val list = dashboard.supportFragmentManager.fragments.filterIsInstance<ServicesFragment>().single()
                    .childFragmentManager.fragments.filterIsInstance<DaldeNixListFragment>().single()
            // after login the app asked the service manager for the customer's mini apps
            More.await(20_000) { titles(list).takeIf { it.size == 2 } }
            assertEquals(listOf("Bus Tickets", "Water Bill"), titles(list))
            // the search item of the action bar opens its search view; the customer types there and
            // the list's filter runs off the main thread
            val toolbar = dashboard.findViewById<Toolbar>(R.id.toolbar)
            toolbar.findViewById<View>(R.id.action_search).performClick()
            Home.idle()
            (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("wat", false)
            val end = System.currentTimeMillis() + 5_000
            while (titles(list).size > 1 && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(listOf("Water Bill"), titles(list))

            // the mini app opens in the web view host; its page pays a person through the bridge, the
            // customer confirms with the PIN, and the page's callback gets the gateway's result
            list.requireView().findViewById<RecyclerView>(R.id.daldeNixListRecyclerView).getChildAt(0).performClick()
            Home.idle()
            val web = More.fragments(dashboard).filterIsInstance<MiniAppFragment>().single().requireView().findViewById<WebView>(R.id.miniAppWebView)
            assertEquals("https://apps.example/a2/index.html", shadowOf(web).lastLoadedUrl)
            val bridge = shadowOf(web).getJavascriptInterface("AndroidNative") as MiniAppJavascriptBridge
            bridge.payPerson(5000.0, "255700000002", "onPaid")
            More.await(10_000) { More.fragments(dashboard).firstOrNull { it.javaClass.simpleName == "MoveMoneyConfirmationFragment" } }
            dashboard.findViewById<View>(R.id.buttonPayNow).performClick()
            Home.idle()
            More.confirmPin(dashboard)
            val script = More.await(10_000) { shadowOf(web).lastEvaluatedJavascript }!!

            assertTrue(script, script.startsWith("javascript:onPaid({\"success\":true,\"result\":{\"transactionId\":"))
            assertEquals("6000.00", More.gateway.state.balanceOf("255700000002", "TZS").toString())

            // the page asks the customer to confirm the PIN
            bridge.validatePin("onPin")
            Home.idle()
            More.confirmPin(dashboard)
            More.await(10_000) { shadowOf(web).lastEvaluatedJavascript.takeIf { it.contains("onPin") } }
            assertEquals("javascript:onPin({\"success\":true});", shadowOf(web).lastEvaluatedJavascript)

            // the page asks for a contact: the picker shows over the page and the customer picks the favourite
            shadowOf(More.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
            bridge.getContact("onContact")
            Home.idle()
            More.await(5_000) { More.clickable(dashboard.window.decorView, "Juma Said") }!!.performClick()
            More.await(5_000) { shadowOf(web).lastEvaluatedJavascript.takeIf { it.contains("onContact") } }
            assertEquals("javascript:onContact({\"success\":true,\"result\":{\"msisdn\":\"255700000002\",\"name\":\"Juma Said\"}});",
                    shadowOf(web).lastEvaluatedJavascript)

            // the page's own request to the gateway, with the customer's number and PIN filled in by the app
            bridge.makeRequest("/customer/balance", """{"msisdn":"","pin":""}""", arrayOf("msisdn", "pin"), "onBalance", "{}")
            Home.idle()
            More.confirmPin(dashboard)
            val answer = More.await(10_000) { shadowOf(web).lastEvaluatedJavascript.takeIf { it.contains("onBalance") } }!!
            assertTrue(answer, answer.startsWith("javascript:onBalance({\"success\":true,\"result\":{") &&
                    answer.contains("\"currency\":\"TZS\",\"accountStatus\":\"ACTIVE\",\"availableBalance\":\"144940.00\""))

            // the page asks for the camera: the app explains why, then Android asks the customer, who allows it
            bridge.requestPermission("camera", null, null, "onPermission")
            Home.idle()
            More.clickable(dashboard.window.decorView, dashboard.getString(R.string.daldenix_permissions_button_camera))!!.performClick()
            val asked = shadowOf(dashboard).lastRequestedPermission
            assertEquals(listOf(android.Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            shadowOf(More.app).grantPermissions(android.Manifest.permission.CAMERA)
            dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            Home.idle()
            assertEquals("javascript:onPermission({\"success\":true});", shadowOf(web).lastEvaluatedJavascript)
        } finally {
            More.gateway.stop()
        }
    }

    @Test
    fun dynamicServicesEntryOpensItsSubMenu() {
        // the served configuration lists one services entry with a sub-menu (its category)
        val dashboard = More.loggedIn {
            it.state.configContent = """{"translations":[],"appProperties":{"version":1,"properties":[
                {"fieldName":"DYNAMIC_SERVICES_ENABLED","value":"true"},{"fieldName":"MINI_APPS_ENABLED","value":"false"}]},
                "actionItems":{"version":1,"data":[{"priority":1,"nameKey":"services","data":{"type":"NATIVE","flow":"SERVICES"}}]},
                "dynamicScreens":{"version":1,"categories":[{"id":5,"nameKey":"Utility Bills"}],
                "data":[{"id":1,"sectionType":"SERVICES","categoryId":5,"nameKey":"Water Bill","eventId":"water"}]}}"""
        }
        try {
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            Home.idle()
            val root = dashboard.window.decorView
            More.await(10_000) { More.clickable(root, "Utility Bills") }!!.performClick()
            Home.idle()

            // the entry's sub-menu opens as a list titled with the entry's label
            val shown = More.await(10_000) { More.texts(root).takeIf { "Water Bill" in it } }
            assertTrue(More.texts(root).toString(), shown != null)
            assertEquals("Utility Bills", dashboard.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        } finally {
            More.gateway.stop()
        }
    }

    private fun miniApp(id: String, name: String) = JsonParser.parseString("""{"id":"$id","rootUrl":"https://apps.example/$id/","status":"ACTIVE","version":"1",
        "serviceDTO":{"id":"s-$id","name":"$name","iconUrl":"https://apps.example/$id.png","imageUrl":"https://apps.example/$id.jpg"}}""").asJsonObject

    private fun titles(list: DaldeNixListFragment): List<String> {
        val view = list.requireView().findViewById<RecyclerView>(R.id.daldeNixListRecyclerView)
        view.measure(0, 0); view.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until view.childCount).map { view.getChildAt(it).findViewById<TextView>(R.id.miniAppTitle).text.toString() }
    }
}
