package jobs.money

import android.content.Intent
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.settings.account.AccountSettingsActivity
import com.ixvoza.mpesa.v2.ui.dashboard.settings.account.AuthenticatorService
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 44: the app's account in the phone's Settings. The system binds the app's authenticator service
 * and, from the account's entry, opens the account settings screen, whose app entry opens the app.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job44AccountAuthenticatorTest {

    @Test
    fun accountEntryInSettingsOpensTheApp() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            val first = StartHost.launch(gateway, app)  // a fresh install: onboarding

            // Android's part: the system binds the authenticator and opens the account's settings screen
            val service = Robolectric.buildService(AuthenticatorService::class.java).create().get()
            val binder = service.onBind(Intent("android.accounts.AccountAuthenticator"))
            assertEquals("android.accounts.IAccountAuthenticator", binder.interfaceDescriptor)
            val screen = StartHost.start(Intent().setClassName(app, AccountSettingsActivity::class.java.name))
                    as AccountSettingsActivity
            assertEquals("Wallet", screen.title.toString())
            val fragment = screen.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
            val list = fragment.listView as RecyclerView
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            assertEquals("Wallet", fragment.findPreference<androidx.preference.Preference>("account_settings_open_app")!!.title.toString())
            // the user taps the entry (position 0 is the category header): the app starts at its splash screen and routes
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val routed = StartHost.follow(gateway, app, until = { it is OnboardingActivity && it !== first })
            assertEquals(OnboardingActivity::class.java, routed.javaClass)
        } finally {
            gateway.stop()
        }
    }
}
