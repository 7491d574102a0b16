package jobs.money

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.settings.account.AccountSettingsActivity
import com.ixvoza.mpesa.v2.ui.dashboard.settings.account.AuthenticatorService
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        val app = StartHost.application()

        val service = Robolectric.buildService(AuthenticatorService::class.java).create().get()
        val binder = service.onBind(Intent("android.accounts.AccountAuthenticator"))
        assertEquals("android.accounts.IAccountAuthenticator", binder.interfaceDescriptor)

        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.account_name), screen.title.toString())
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        val list = fragment.listView as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val entry = fragment.findPreference<androidx.preference.Preference>("account_settings_open_app")!!
        assertEquals(app.getString(R.string.app_name), entry.title.toString())
        // the user taps the entry: position 0 is the category header, 1 the entry
        val row = list.findViewHolderForAdapterPosition(1)
        assertNotNull(row)
        row!!.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashscreenActivity::class.java.name, next.component!!.className)
    }
}
