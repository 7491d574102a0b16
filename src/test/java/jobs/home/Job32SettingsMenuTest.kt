package jobs.home

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.settings.SettingsFragment
import app.language.LanguageManager
import app.manager.AppManager
import app.movemoney.types.SettingsItem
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
        Home.start()
        AppManager.getInstance().userSession.storeValue("\$PIN_CODE_PLAIN_TEXT", "1357".toCharArray())
        val dashboard = Home.openDashboard()
        // The settings screen as the dashboard shows it, over home.
        dashboard.supportFragmentManager.beginTransaction().replace(R.id.dashboard_content, SettingsFragment().apply {
            arguments = Bundle().apply { putBoolean("languageUpdate", false); putInt("action", SettingsItem.None.ordinal) }
        }).addToBackStack(null).commit()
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
