package jobs.home2

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.response.MiniAppServiceManagerResponse
import app.config.network.Request
import app.daldenix.list.DaldeNixListFragment
import app.sdk.listener.MiniAppServiceManagerListener
import app.services.ServicesFragment
import com.google.gson.Gson
import com.ixvoza.mpesa.R
import jobs.home.Home
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 16: services. The served configuration turns the mini apps list on; the mini apps the service
 * manager answered are listed on the services screen, and typing in the search narrows the list.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job16ServicesTest {

    @Test
    fun servicesListShowsMiniAppsAndSearchFilters() {
        val app = Home.start("""{"translations":[],"appProperties":{"version":1,"properties":[
            {"fieldName":"DYNAMIC_SERVICES_ENABLED","value":"false"},{"fieldName":"MINI_APPS_ENABLED","value":"true"}]},
            "actionItems":{"version":1,"data":[{"priority":1,"nameKey":"services","data":{"type":"NATIVE","flow":"SERVICES"}}]}}""")
        try {
            // the service manager's answer, as the push brings it to the request's listener
            val answer = Gson().fromJson("""{"payload":{"results":[${miniApp("a1", "Bus Tickets")},${miniApp("a2", "Water Bill")}]}}""",
                    MiniAppServiceManagerResponse::class.java)
            MiniAppServiceManagerListener(Request.RequestMethod.MINI_APP_SERVICE_MANAGER, "r1", null, null, app).onSuccess(answer)
            val dashboard = Home.openDashboard()
            // the services shortcut on home opens the services screen
            dashboard.findViewById<android.view.View>(R.id.homeCard0).performClick()
            Home.idle()

            val list = dashboard.supportFragmentManager.fragments.filterIsInstance<ServicesFragment>().single()
                    .childFragmentManager.fragments.filterIsInstance<DaldeNixListFragment>().single()
            assertEquals(listOf("Bus Tickets", "Water Bill"), titles(list))
            // the search field's text goes to the list's filter, which runs off the main thread
            list.onQueryTextChange("wat")
            val end = System.currentTimeMillis() + 5_000
            while (titles(list).size > 1 && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(listOf("Water Bill"), titles(list))
        } finally {
            Home.stop()
        }
    }

    private fun miniApp(id: String, name: String) = """{"id":"$id","rootUrl":"https://apps.example/$id/","status":"ACTIVE","version":"1",
        "serviceDTO":{"id":"s-$id","name":"$name","iconUrl":"https://apps.example/$id.png","imageUrl":"https://apps.example/$id.jpg"}}"""

    private fun titles(list: DaldeNixListFragment): List<String> {
        val view = list.requireView().findViewById<RecyclerView>(R.id.daldeNixListRecyclerView)
        view.measure(0, 0); view.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until view.childCount).map { view.getChildAt(it).findViewById<TextView>(R.id.miniAppTitle).text.toString() }
    }
}
