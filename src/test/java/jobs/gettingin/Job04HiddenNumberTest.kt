package jobs.gettingin

import android.app.Activity
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import app.protocol.request.MsisdnAssociationRequest
import app.sms.securechannel.SmsSession
import app.util2.AppUtils
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 4, a SIM that hides its number: a returning customer's onboarding from the launcher finds the number by
 * SMS association (the app's association SMS tells the gateway the sender; the app polls for it) and logs in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job04HiddenNumberTest {

    @Test
    fun returningUserWhoseSimHidesItsNumberIsFoundBySms() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            StartHost.sim = { StartHost.homeSim(it); shadowOf(it.getSystemService(TelephonyManager::class.java)).setLine1Number(null) }
            val app = StartHost.application()
            StartHost.sim(app)
            StartHost.acceptTerms(gateway, app)

            // the app texts its association request to the gateway, which learns the sender's number
            val sms = shadowOf(SmsManager.getDefault())
            StartHost.follow(gateway, app, until = { sms.lastSentDataMessageParams != null })
            val sent = sms.lastSentDataMessageParams
            assertEquals("WALLET", sent.destinationAddress)
            val association = SmsSession("gateway").parseMessage(sent.data) as MsisdnAssociationRequest
            gateway.state.smsRequestReceived(AppUtils.bytesToHex(association.sessionId), "255700000001")
            sent.sentIntent.send(app, Activity.RESULT_OK, null)
            // the app polls the gateway for the number, keeps it and asks for the PIN
            StartHost.typePin(StartHost.follow(gateway, app, until = { it is PinPadActivity }), "1357")
            assertEquals(DashboardActivity::class.java, StartHost.follow(gateway, app, until = { it is DashboardActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }
}
