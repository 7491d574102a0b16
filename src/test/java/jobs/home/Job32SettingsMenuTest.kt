package jobs.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import app.language.LanguageManager
import com.ixvoza.mpesa.R
import jobs.more.More
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/**
 * Job 32: the settings menu on the dashboard. Tier limits greet the customer with the tier of the gateway's
 * trust level; back on the menu the user opens Language and picks Kiswahili: the app keeps the new language,
 * waits for the gateway's answer to the change and recreates the dashboard in it, on home.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job32SettingsMenuTest {

    @Test
    fun languageRowChangesTheAppLanguage() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.trustLevel = "3"
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"settings","data":{"type":"NATIVE","flow":"SETTINGS"}}]}}"""
        }
        try {
            // The settings shortcut on home opens the settings screen over home.
            dashboard.findViewById<android.view.View>(R.id.homeCard0).performClick()
            Home.idle()

            Home.row(dashboard, "Tier limits").performClick()
            val tier = More.await(15_000) { dashboard.findViewById<TextView>(R.id.velmeZoSubtitle)?.takeIf { it.isShown } }
            assertEquals("Asha, your account is 2", tier?.text.toString())  // trust level 3 is the second tier
            dashboard.onBackPressedDispatcher.onBackPressed()
            Home.idle()

            Home.row(dashboard, "Language").performClick()
            Home.idle()
            val languages = dashboard.findViewById<RecyclerView>(R.id.listLanguage)
            languages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            Home.idle()

            assertEquals("sw", LanguageManager.getLanguage(dashboard))
            assertTrue("waiting for the gateway", ShadowDialog.getLatestDialog().isShowing)
            // the gateway takes the new language; the dashboard is recreated in it
            More.await(15_000) { dashboard.isDestroyed.takeIf { it } }
            assertEquals("sw_TZ", More.gateway.state.customers["255700000001"]!!.language)
            assertTrue("recreated", dashboard.isDestroyed)
            val recreated = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                    .filterIsInstance<DashboardActivity>().single()
            assertTrue(recreated.findViewById<View>(R.id.homeCard0).isShown)
        } finally {
            More.gateway.stop()
        }
    }
}
