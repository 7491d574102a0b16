package jobs.home2

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.daldenix.list.DaldeNixListFragment
import app.services.ServicesFragment
import com.google.gson.JsonParser
import com.ixvoza.mpesa.R
import jobs.home.Home
import jobs.more.More
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 16: services. The served configuration turns the mini apps list on; after login the app asks the
 * gateway's service manager for the customer's mini apps, they are listed on the services screen, and
 * typing in the search narrows the list.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job16ServicesTest {

    @Test
    fun servicesListShowsMiniAppsAndSearchFilters() {
        val dashboard = More.loggedIn {
            it.state.configContent = """{"translations":[],"appProperties":{"version":1,"properties":[
                {"fieldName":"DYNAMIC_SERVICES_ENABLED","value":"false"},{"fieldName":"MINI_APPS_ENABLED","value":"true"}]},
                "actionItems":{"version":1,"data":[{"priority":1,"nameKey":"services","data":{"type":"NATIVE","flow":"SERVICES"}}]}}"""
            it.state.miniApps += listOf(miniApp("a1", "Bus Tickets"), miniApp("a2", "Water Bill"))
        }
        try {
            // the services shortcut on home opens the services screen
            dashboard.findViewById<android.view.View>(R.id.homeCard0).performClick()
            Home.idle()

            val list = dashboard.supportFragmentManager.fragments.filterIsInstance<ServicesFragment>().single()
                    .childFragmentManager.fragments.filterIsInstance<DaldeNixListFragment>().single()
            // after login the app asked the service manager for the customer's mini apps
            More.await(20_000) { titles(list).takeIf { it.size == 2 } }
            assertEquals(listOf("Bus Tickets", "Water Bill"), titles(list))
            // the search field's text goes to the list's filter, which runs off the main thread
            list.onQueryTextChange("wat")
            val end = System.currentTimeMillis() + 5_000
            while (titles(list).size > 1 && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(listOf("Water Bill"), titles(list))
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
