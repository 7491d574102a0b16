package jobs.movemoney2

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import app.dashboard.movemoney.BankToMPesaFragment
import app.payment.config.Features
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 26: bank to wallet. The home card opens the bank picker; Continue stays off until a bank is
 * picked, then dials that bank's USSD code.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job26BankTest {

    @Test
    fun bankToWalletDialsTheChosenBanksCode() {
        try {
            val moveMoney = MoveMoney2.open("BANK_TO_MPESA")
            await { fragments(moveMoney).any { it is BankToMPesaFragment } }
            val view = fragments(moveMoney).first { it is BankToMPesaFragment }.requireView()
            val continueButton = view.findViewById<View>(R.id.buttonContinue)
            assertFalse(continueButton.isEnabled)
            val banks = view.findViewById<AutoCompleteTextView>(R.id.spinnerBankToMpesa)
            // the customer picks the second bank of the dropdown
            banks.onItemClickListener.onItemClick(null, null, 1, 1)
            assertTrue(continueButton.isEnabled)
            while (shadowOf(MoveMoney2.app).nextStartedActivity != null) continue
            continueButton.performClick()
            idle()

            val dial = shadowOf(MoveMoney2.app).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:" + android.net.Uri.encode(Features.ussdCodes.ussdCodes.values.elementAt(1)), dial.data.toString())
        } finally {
            gateway.stop()
        }
    }
}
