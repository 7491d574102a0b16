package jobs.home

import androidx.recyclerview.widget.RecyclerView
import app.language.LanguageManager
import app.manager.AppManager
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/**
 * Job 32: the settings menu on the dashboard; the user opens Language and picks Kiswahili: the app keeps
 * the new language and waits for the gateway's answer to the change.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job32SettingsMenuTest {

    @Test
    fun languageRowChangesTheAppLanguage() {
        Home.start("""{"translations":[],"actionItems":{"version":1,"data":[
            {"priority":1,"nameKey":"settings","data":{"type":"NATIVE","flow":"SETTINGS"}}]}}""")
        AppManager.getInstance().userSession.storeValue("\$PIN_CODE_PLAIN_TEXT", "1357".toCharArray())
        val dashboard = Home.openDashboard()
        // The settings shortcut on home opens the settings screen over home.
        dashboard.findViewById<android.view.View>(R.id.homeCard0).performClick()
        Home.idle()

        Home.row(dashboard, "Language").performClick()
        Home.idle()
        val languages = dashboard.findViewById<RecyclerView>(R.id.listLanguage)
        languages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Home.idle()

        assertEquals("sw", LanguageManager.getLanguage(dashboard))
        assertTrue("waiting for the gateway", ShadowDialog.getLatestDialog().isShowing)
    }
}
