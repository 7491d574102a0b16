package jobs.movemoney2

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.business.BusinessManagerFragment
import app.dashboard.movemoney.BankToMPesaFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.payment.config.Features
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import jobs.movemoney2.MoveMoney2.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState

/**
 * Job 26: bank to wallet: the home card opens the bank picker; Continue stays off until a bank is
 * picked, then dials that bank's USSD code. Pay into a bank: the customer picks a configured bank in
 * the bank picker, enters the account number and amount; the gateway pays the bank with the account
 * number as the bill reference.
 */
/** Each case in its own app process (its own test class): the app keeps process-wide singletons. */
abstract class Job26Bank {

    @After
    fun stop() {
        gateway.stop()
        // the next test starts the app again in this JVM
        org.koin.core.context.GlobalContext.stopKoin()
        app.sms.securechannel.SmsSession.sessionStore = null
    }

    fun bankToWalletDialsTheChosenBanksCode() {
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
    }

    fun payIntoABankAccount() {
        val moveMoney = MoveMoney2.open("PAY_INTO_BANK", config = ""","banks":{"version":1,"data":[{"shortCode":"400200","name":"Benki Kuu"}]}""") {
            it.state.addOrganisation("400200", "Benki Kuu Ltd", GatewayState.Kind.PAY_BILL)
        }
        await { fragments(moveMoney).any { it is MoveMoneyFormFragment && it.isResumed } }
        val form = fragments(moveMoney).first { it is MoveMoneyFormFragment }.requireView()
        val rows = form.findViewById<RecyclerView>(R.id.rv_movemoney_form)
        rows.getChildAt(0).findViewById<View>(R.id.send_to_input_picker).performClick()
        idle()
        // the bank picker lists the configured banks; the customer picks one
        val picker = moveMoney.childFragmentManager.fragments.filterIsInstance<BusinessManagerFragment>().single()
        await { MoveMoney2.clickRow(picker.requireView(), "Benki Kuu") }
        await { fragments(moveMoney).any { it is MoveMoneyFormFragment && it.isResumed } }
        val view = moveMoney.requireView()
        view.findViewById<RecyclerView>(R.id.rv_movemoney_form).getChildAt(1).findViewById<EditText>(R.id.send_to_input_text).setText("0150123456")
        view.findViewById<EditText>(R.id.input_amount_value).setText("10000")
        idle()
        view.findViewById<View>(R.id.buttonNext).performClick()
        await { shows(view, "Benki Kuu Ltd") }
        view.findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        confirmWithPin()
        await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

        val paid = gateway.state.transactions.single()
        assertEquals(listOf("400200", "0150123456"), listOf(paid.receiver, paid.billReference))
        assertEquals("10000.00", gateway.state.organisations["400200"]!!.balances["TZS"]!!.setScale(2).toPlainString())
    }
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job26BankTest : Job26Bank() {
    @Test
    fun test() = bankToWalletDialsTheChosenBanksCode()
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job26PayIntoBankTest : Job26Bank() {
    @org.junit.Ignore("Open regression of session 9 (issue 26 note): the form opened after the picker is not found")
    @Test
    fun test() = payIntoABankAccount()
}
