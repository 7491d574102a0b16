package jobs.movemoney2

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.business.BusinessManagerFragment
import app.dashboard.movemoney.BankToMPesaFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.payment.config.Features
import com.google.android.material.tabs.TabLayout
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import jobs.movemoney2.MoveMoney2.shows
import jobs.more.More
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
 * picked, then dials that bank's USSD code; the free on-net transfer (move money menu) dials its own.
 * Pay into a bank: the customer picks a configured bank in the bank picker, enters the account number
 * and amount; the gateway pays the bank with the account number as the bill reference.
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

    fun bankToWalletAndFreeTransferDialTheirCodes() {
        val moveMoney = MoveMoney2.open("BANK_TO_MPESA")
        await { fragments(moveMoney).any { it is BankToMPesaFragment } }
        val view = fragments(moveMoney).first { it is BankToMPesaFragment }.requireView()
        val continueButton = view.findViewById<View>(R.id.buttonContinue)
        assertFalse(continueButton.isEnabled)
        // the customer opens the bank list (the field's arrow) and taps the second bank
        view.findViewById<View>(R.id.text_input_end_icon).performClick()
        idle()
        shadowOf(shadowOf(MoveMoney2.app).latestListPopupWindow.listView).clickFirstItemContainingText(Features.ussdCodes.ussdCodes.keys.elementAt(1))
        assertTrue(continueButton.isEnabled)
        while (shadowOf(MoveMoney2.app).nextStartedActivity != null) continue
        continueButton.performClick()
        idle()
        val dial = shadowOf(MoveMoney2.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + android.net.Uri.encode(Features.ussdCodes.ussdCodes.values.elementAt(1)), dial.data.toString())

        // a free transfer: the move-money menu from the action bar, "Make payment", "Send money for free"; Continue dials its code
        val dashboard = MoveMoney2.dashboard
        shadowOf(dashboard).clickMenuItem(R.id.dashboard_move_money)
        idle()
        for (row in listOf(R.string.move_money_menu_make_payment, R.string.move_money_menu_send_money_free)) {
            More.clickable(dashboard.window.decorView, dashboard.getString(row))!!.performClick()
            idle()
        }
        dashboard.findViewById<View>(R.id.buttonPrimary).performClick()
        idle()
        val free = shadowOf(MoveMoney2.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, free.action)
        assertEquals("tel:" + android.net.Uri.encode(dashboard.getString(R.string.move_money_free_on_net_ussd_code)), free.data.toString())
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
        // it opens on the favourites tab; the customer taps "All"
        picker.requireView().findViewById<TabLayout>(R.id.tabsLayout).run { (0 until tabCount).map { getTabAt(it)!! }.single { it.text == "All" }.select() }
        idle()
        await { MoveMoney2.clickRow(picker.requireView(), "Benki Kuu") }
        await { fragments(moveMoney).any { it is MoveMoneyFormFragment && it.isResumed } }
        val view = moveMoney.requireView()
        val shown = fragments(moveMoney).filterIsInstance<MoveMoneyFormFragment>().single { it.isResumed }.requireView()
        shown.findViewById<RecyclerView>(R.id.rv_movemoney_form).getChildAt(1).findViewById<EditText>(R.id.send_to_input_text).setText("0150123456")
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
    fun test() = bankToWalletAndFreeTransferDialTheirCodes()
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job26PayIntoBankTest : Job26Bank() {
    @Test
    fun test() = payIntoABankAccount()
}
