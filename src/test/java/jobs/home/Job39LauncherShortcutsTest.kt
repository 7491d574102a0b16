package jobs.home

import android.content.pm.ShortcutManager
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 39: once the dashboard home shows, the app hands its launcher shortcuts to the launcher; each one
 * opens the app at its splash screen with the shortcut's action.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job39LauncherShortcutsTest {

    @Test
    fun homePublishesTheLauncherShortcutsThatOpenTheApp() {
        val app = Home.start()
        Home.openDashboard()

        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(4, shortcuts.map { it.shortLabel.toString() }.toSet().size)
        val sendMoney = shortcuts.first { it.shortLabel == "Send money" }.intent!!
        assertEquals(SplashscreenActivity::class.java.name, sendMoney.component!!.className)
        assertEquals("NATIVE", sendMoney.getStringExtra("app_shortcut_action_type"))
        assertEquals("PAY_PERSON", sendMoney.getStringExtra("app_shortcut_action_flow"))
    }
}
