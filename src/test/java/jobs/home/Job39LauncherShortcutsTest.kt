package jobs.home

import android.content.pm.ShortcutManager
import app.dashboard.DashboardViewModel
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.movemoney.types.MoveMoneyType
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 39: once the dashboard home shows, the app hands its launcher shortcuts to the launcher; each one
 * opens the app at its splash screen with the shortcut's action, which the dashboard opens after login.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job39LauncherShortcutsTest {

    @After
    fun tearDown() = Home.stop()

    @Test
    fun homePublishesTheLauncherShortcutsThatOpenTheApp() {
        val home = Home.loggedIn()

        val shortcuts = Home.app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(setOf("Pay merchant", "Send money", "Pay with wallet", "Withdraw cash"), shortcuts.map { it.shortLabel.toString() }.toSet())
        val sendMoney = shortcuts.first { it.shortLabel == "Send money" }.intent!!
        assertEquals(SplashscreenActivity::class.java.name, sendMoney.component!!.className)

        // the user taps the shortcut on the launcher: Android starts the splash screen with its intent
        StartHost.start(sendMoney)
        val dashboard = StartHost.follow(Home.gateway, Home.app, until = { it is DashboardActivity && it !== home })
        assertEquals(MoveMoneyType.PayPerson, ((dashboard as DashboardActivity).getViewModel<DashboardViewModel>().getItems().value as DashboardItem.MoveMoney).type)
        assertEquals(MoveMoneyFragment::class.java, dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)!!::class.java)
    }
}
