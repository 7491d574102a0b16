package jobs.movemoney

import android.view.View
import android.widget.EditText
import app.contacts.ContactsManagerFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.MoveMoneyToManyDoneFragment
import com.google.gson.JsonObject
import com.ixvoza.mpesa.R
import jobs.movemoney.MoveMoney.await
import jobs.movemoney.MoveMoney.idle
import jobs.movemoney.MoveMoney.shows
import jobs.more.More
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.math.BigDecimal

/**
 * Job 19: send money to many from the home card: two favourite contacts ticked in the picker, the
 * same amount for everyone, the gateway quotes each receiver, one PIN confirms, the gateway pays
 * each of them and the send-to-many done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w411dp-h914dp")
class Job19SendToManyTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun sendToTwoFavouriteContacts() {
        val moveMoney = MoveMoney.open(listOf("SEND_MONEY_TO_MANY")) {
            val asha = it.state.customers["255700000001"]!!
            for ((i, who) in listOf("255700000002" to "Juma", "255700000003" to "Neema").withIndex()) {
                it.state.addCustomer(who.first, "2468", "1991-01-01", "en", who.second, "Said")
                it.state.setBalance(who.first, "TZS", "0.00")
                it.state.customers[who.first]!!.network = "VODACOM"
                asha.customerFavourites.add(JsonObject().apply {
                    addProperty("id", "fav-$i"); addProperty("name", who.second); addProperty("msisdn", who.first)
                })
            }
        }
        await { moveMoney.childFragmentManager.fragments.any { it is ContactsManagerFragment && it.isResumed } }
        val picker = moveMoney.childFragmentManager.fragments.filterIsInstance<ContactsManagerFragment>().single()
        idle()
        assertTrue(MoveMoney.clickRow(picker.requireView(), "Juma"))
        assertTrue(MoveMoney.clickRow(picker.requireView(), "Neema"))
        idle()
        picker.requireView().findViewById<View>(R.id.action).performClick()
        idle()
        val form = moveMoney.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single()
        // the total row shows the balance the login's query got
        assertTrue(shows(form.requireView(), "Current balance: TZS 150,000"))
        // the first amount row: the same amount for everyone
        form.requireView().findViewById<EditText>(R.id.input_amount_value).setText("2500")
        idle()
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        await { shows(moveMoney.requireView(), "Juma Said") && shows(moveMoney.requireView(), "Neema Said") }
        assertTrue(shows(moveMoney.requireView(), "Juma Said") && shows(moveMoney.requireView(), "Neema Said"))
        moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        MoveMoney.confirmWithPin()
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyToManyDoneFragment && it.isResumed } }
        // the title counts both payments; each row shows its receiver's result: paid, reversible
        val done = moveMoney.childFragmentManager.fragments.filterIsInstance<MoveMoneyToManyDoneFragment>().single()
        val shown = More.texts(done.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("TZS 5,000 sent", "All payments were sent.", "Juma Said", "Neema Said")))
        assertEquals(listOf("Reversible", "Reversible"), shown.filter { it == "Reversible" || it == "Transaction failed" })
        assertEquals(listOf("255700000002", "255700000003"), MoveMoney.gateway.state.transactions.map { it.receiver }.sorted())
        assertEquals(0, BigDecimal("2500").compareTo(MoveMoney.gateway.state.balanceOf("255700000003", "TZS")))
    }
}
