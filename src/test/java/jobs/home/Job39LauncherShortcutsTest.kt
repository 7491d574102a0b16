package jobs.home

import android.content.pm.ShortcutManager
import app.dashboard.DashboardViewModel
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.movemoney.types.MoveMoneyType
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 39: once the dashboard home shows, the app hands its launcher shortcuts to the launcher; each one
 * opens the app at its splash screen with the shortcut's action, which the dashboard opens after login.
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

        Robolectric.buildActivity(SplashscreenActivity::class.java, sendMoney).create()
        val dashboard = Home.openDashboard()
        assertEquals(MoveMoneyType.PayPerson, (dashboard.getViewModel<DashboardViewModel>().getItems().value as DashboardItem.MoveMoney).type)
        assertEquals(MoveMoneyFragment::class.java, dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)!!::class.java)
    }
}
