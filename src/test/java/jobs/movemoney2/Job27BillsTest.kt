package jobs.movemoney2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.business.BusinessManagerFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.PayBusinessTabbedFragment
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import jobs.movemoney2.MoveMoney2.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState

/**
 * Job 27: bill payments. Prepaid electricity: from the home card the customer enters the meter number
 * and the amount, the confirmation shows the gateway's quote (company and fee), the PIN confirms, the
 * gateway pays the company with the meter number as the bill reference. Government: picking the
 * government's short code in the business picker opens the control-number form, paid the same way; a
 * business of the TV category (`BusinessCategory.DSTV`) opens the TV subscription form for the smart card number.
 */
/** Each case in its own app process (its own test class): the app keeps process-wide singletons. */
abstract class Job27Bills {

    @After
    fun stop() {
        gateway.stop()
        // the next test starts the app again in this JVM
        org.koin.core.context.GlobalContext.stopKoin()
        app.sms.securechannel.SmsSession.sessionStore = null
    }

    fun payElectricityForAMeter() {
        val moveMoney = MoveMoney2.open("LUKU") {
            it.state.addOrganisation("668800", "Electricity", GatewayState.Kind.PAY_BILL)
        }
        val view = moveMoney.requireView()
        view.findViewById<EditText>(R.id.send_to_input_text).setText("54321098765")
        view.findViewById<EditText>(R.id.input_amount_value).setText("2000")
        idle()
        view.findViewById<View>(R.id.buttonNext).performClick()
        await { shows(view, "Electricity") }
        // the fee row shows the gateway's pay-bill fee for 2000 (5 + 1 %)
        assertTrue(row(view, "Fees").orEmpty().contains("25"))
        view.findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        confirmWithPin()
        await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

        assertTrue(fragments(moveMoney).any { it is MoveMoneyDoneFragment })
        val paid = gateway.state.transactions.single()
        assertEquals("668800", paid.receiver)
        assertEquals("54321098765", paid.billReference)
        assertEquals("2000.00", gateway.state.organisations["668800"]!!.balances["TZS"]!!.setScale(2).toPlainString())
    }

    fun payGovernmentBillByControlNumber() {
        val moveMoney = MoveMoney2.open("PAY_BUSINESS", config = ""","businessesManager":{"version":1,"data":{
            "businesses":[{"shortCode":"001001","name":"Government","categoryId":"1"}],"categories":[]}}""") {
            it.state.addOrganisation("001001", "Government Payments", GatewayState.Kind.PAY_BILL)
        }
        // the government's short code in the business list opens the government bill form
        pickBusiness(moveMoney, "Government")
        val view = moveMoney.requireView()
        view.findViewById<EditText>(R.id.send_to_input_text).setText("991234567890")
        view.findViewById<EditText>(R.id.input_amount_value).setText("3000")
        idle()
        view.findViewById<View>(R.id.buttonNext).performClick()
        await { shows(view, "Government Payments") }
        view.findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        confirmWithPin()
        await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

        val paid = gateway.state.transactions.single()
        assertEquals(listOf("001001", "991234567890"), listOf(paid.receiver, paid.billReference))
        assertEquals("3000.00", gateway.state.organisations["001001"]!!.balances["TZS"]!!.setScale(2).toPlainString())
    }

    fun payTvSubscriptionFromItsBusinessCategory() {
        val moveMoney = MoveMoney2.open("PAY_BUSINESS", config = ""","businessesManager":{"version":1,"data":{
            "businesses":[{"shortCode":"444444","name":"TV Subscriptions","categoryId":"7"}],
            "categories":[{"id":"7","nameKey":"DStv","priority":1}]}}""") {
            it.state.addOrganisation("444444", "TV Subscriptions Ltd", GatewayState.Kind.PAY_BILL)
        }
        // a business of the TV category opens the TV subscription form
        pickBusiness(moveMoney, "TV Subscriptions")
        val view = moveMoney.requireView()
        val form = fragments(moveMoney).filterIsInstance<MoveMoneyFormFragment>().single { it.isResumed && it.parentFragment === moveMoney }
        val rows = form.requireView().findViewById<ViewGroup>(R.id.rv_movemoney_form)
        rows.getChildAt(1).findViewById<EditText>(R.id.send_to_input_text).setText("7012345678")  // the smart card
        view.findViewById<EditText>(R.id.input_amount_value).setText("25000")
        idle()
        view.findViewById<View>(R.id.buttonNext).performClick()
        await { shows(view, "TV Subscriptions Ltd") }
        view.findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        confirmWithPin()
        await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

        val paid = gateway.state.transactions.single()
        assertEquals(listOf("444444", "7012345678"), listOf(paid.receiver, paid.billReference))
    }

    /** From the pay-business form, the customer opens the business picker and picks [name]; its form opens. */
    private fun pickBusiness(moveMoney: androidx.fragment.app.Fragment, name: String) {
        val tabs = moveMoney.childFragmentManager.fragments.filterIsInstance<PayBusinessTabbedFragment>().single()
        await { tabs.childFragmentManager.fragments.any { it is MoveMoneyFormFragment && it.isResumed } }
        tabs.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single { it.isResumed }
            .requireView().findViewById<View>(R.id.send_to_input_picker).performClick()
        idle()
        val picker = moveMoney.childFragmentManager.fragments.filterIsInstance<BusinessManagerFragment>().single()
        await { MoveMoney2.clickRow(picker.requireView(), name) }
        await { fragments(moveMoney).any { it is MoveMoneyFormFragment && it.isResumed && it.parentFragment === moveMoney } }
    }

    /** The texts of the row whose label reads [label], or null when no row does. */
    private fun row(view: View, label: String): String? {
        if (view is TextView && view.text.toString() == label) {
            val parent = view.parent as ViewGroup
            return (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<TextView>().joinToString(" ") { it.text }
        }
        return (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it), label) } }
    }
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job27BillsTest : Job27Bills() {
    @Test
    @Config(qualifiers = "h1000dp") // tall enough for every row of the confirmation
    fun test() = payElectricityForAMeter()
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job27GovernmentBillTest : Job27Bills() {
    @Test
    fun test() = payGovernmentBillByControlNumber()
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job27TvSubscriptionTest : Job27Bills() {
    @Test
    fun test() = payTvSubscriptionFromItsBusinessCategory()
}
