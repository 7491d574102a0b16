package jobs.more

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.contacts.ContactLimitDialog
import app.dashboard.movemoney.MoveMoneyFragment
import com.google.gson.JsonObject
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity
import jobs.movemoney.MoveMoney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 33: contacts picker and favourite contacts. In the send money form the customer opens the
 * contacts picker; its favourites tab lists the favourite the gateway holds, and picking it fills
 * the form's recipient; the picker's search narrows the list.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job33ContactsTest {

    @Test
    fun pickAFavouriteContactIntoTheSendForm() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.customers["255700000001"]!!.customerFavourites.add(JsonObject().apply {
                addProperty("id", "f1"); addProperty("name", "Juma Said"); addProperty("msisdn", "255700000002") })
            it.state.customers["255700000001"]!!.customerFavourites.add(JsonObject().apply {
                addProperty("id", "f2"); addProperty("name", "Neema Ali"); addProperty("msisdn", "255700000003") })
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
        }
        try {
            shadowOf(More.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            More.idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            moveMoney.requireView().findViewById<View>(R.id.send_to_input_picker).performClick()
            More.await(5_000) { More.clickable(moveMoney.requireView(), "Juma Said") }
            assertNotNull(More.clickable(moveMoney.requireView(), "Neema Ali"))
            // the picker's search item opens its search view; typing narrows the favourites
            val toolbar = moveMoney.requireView().findViewById<Toolbar>(R.id.toolbar)
            toolbar.findViewById<View>(R.id.action_search).performClick()
            More.idle()
            (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("Jum", false)
            More.await(5_000) { true.takeIf { More.clickable(moveMoney.requireView(), "Neema Ali") == null } }
            assertNull(More.clickable(moveMoney.requireView(), "Neema Ali"))
            // the favourites tab lists the gateway's favourite (fetched after login); the user picks it
            More.clickable(moveMoney.requireView(), "Juma Said")!!.performClick()
            More.idle()

            val form = More.fragments(dashboard).single { it.javaClass.simpleName == "MoveMoneyFormFragment" }
            val shown = More.texts(form.requireView())
            assertTrue(shown.toString(), shown.containsAll(listOf("Juma Said", "255700000002")))
        } finally {
            More.gateway.stop()
        }
    }
}

/**
 * Job 33 at the favourites limit, in its own app process: on the done screen of a payment to a person who is
 * no favourite, a customer who holds the most favourites allowed taps to add one. The limit screen opens once,
 * named as the contacts limit; the dashboard recreated after it (a rotation) does not open it again.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job33FavouritesLimitTest {

    @Test
    fun addingAFavouriteAtTheLimitOpensTheLimitScreenOnce() {
        val moveMoney = MoveMoney.open(listOf("PAY_PERSON")) {
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.customers["255700000002"]!!.network = "AIRTEL"
            repeat(200) { i -> it.state.customers["255700000001"]!!.customerFavourites.add(JsonObject().apply {
                addProperty("id", "f$i"); addProperty("name", "Friend $i"); addProperty("msisdn", "2557100%05d".format(i)) }) }
        }
        try {
            val done = MoveMoney.sendMoney(moveMoney, "255700000002", "5000", "Juma Said")
            done.findViewById<View>(R.id.favouritesIcon).performClick()
            MoveMoney.idle()
            val limit = shadowOf(MoveMoney.app).nextStartedActivity
            assertEquals(ContactInfoActivity::class.java.name, limit.component!!.className)

            MoveMoney.dashboard.recreate()
            MoveMoney.idle()
            assertNull(shadowOf(MoveMoney.app).nextStartedActivity)

            val info = StartHost.start(limit) as FragmentActivity
            MoveMoney.idle()
            val dialog = info.supportFragmentManager.fragments.filterIsInstance<ContactLimitDialog>().single()
            assertEquals("FavouriteContactsLimitDialog", dialog.customTag)
        } finally {
            MoveMoney.gateway.stop()
        }
    }
}
