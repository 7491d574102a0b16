package jobs.money

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.business.BusinessManagerFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.PayBusinessTabbedFragment
import com.google.gson.JsonObject
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.core.logic.services.FavoriteManagementV2Service
import jobs.movemoney.MoveMoney
import jobs.movemoney.MoveMoney.await
import jobs.movemoney.MoveMoney.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState

/**
 * Job 43: favourites made on the phone reach the gateway through the sync job. After paying a bill to a
 * business that is no favourite yet, the customer adds it on the done screen, which then shows it as a
 * favourite; the sync job (FavoriteManagementV2Service, run as FavoritesSyncRunnable enqueues it) adds it
 * in the gateway. Removed on the done screen, the next sync deletes it in the gateway. A person paid who is a
 * favourite at the gateway is shown as one on the done screen; removed and added again there, each sync follows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job43FavouritesSyncTest {

    @Test
    fun favouriteAddedAndRemovedOnTheDoneScreenIsSyncedToTheGateway() {
        val moveMoney = MoveMoney.open(listOf("PAY_BUSINESS"), config = """"businessesManager":{"version":1,"data":{
                "businesses":[{"shortCode":"888999","name":"Maji Safi","categoryId":"1"}],"categories":[]}}""") {
            it.state.addOrganisation("888999", "Maji Safi Ltd", GatewayState.Kind.PAY_BILL)
        }
        val favourites = MoveMoney.gateway.state.customers["255700000001"]!!.organisationFavourites
        try {
            val tabs = moveMoney.childFragmentManager.fragments.filterIsInstance<PayBusinessTabbedFragment>().single()
            await { tabs.childFragmentManager.fragments.any { it is MoveMoneyFormFragment && it.isResumed } }
            val form = tabs.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single { it.isResumed }
            form.requireView().findViewById<View>(R.id.send_to_input_picker).performClick()
            idle()
            // the picker opens on all businesses; the customer picks one and types the bill reference
            val picker = moveMoney.childFragmentManager.fragments.filterIsInstance<BusinessManagerFragment>().single()
            await { MoveMoney.clickRow(picker.requireView(), "Maji Safi") }
            await { form.isResumed }
            val rows = form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form)
            rows.getChildAt(1).findViewById<EditText>(R.id.send_to_input_text).setText("ACC-42")
            rows.scrollToPosition(2)
            idle()
            form.requireView().findViewById<EditText>(R.id.input_amount_value).setText("20000")
            idle()
            val done = MoveMoney.payNow(moveMoney, form.requireView(), "Maji Safi Ltd")
            assertEquals("Add to favourites", done.findViewById<TextView>(R.id.favouritesText).text.toString())

            tapFavourite(done, "Remove from favourites") { favourites.isNotEmpty() }
            assertEquals(listOf("888999", "ACC-42"), favourites.map { it.get("shortCode").asString } + favourites.map { it.get("billReferenceNumber").asString })

            tapFavourite(done, "Add to favourites") { favourites.isEmpty() }
            assertEquals(emptyList<JsonObject>(), favourites)
        } finally {
            MoveMoney.gateway.stop()
        }
    }
}

/** Job 43 for a person paid, in its own app process (the app keeps process-wide singletons). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job43PersonFavouritesSyncTest {

    @Test
    fun personPaidWhoIsAFavouriteIsRemovedAndAddedAgainOnTheDoneScreen() {
        val moveMoney = MoveMoney.open(listOf("PAY_PERSON")) {
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.customers["255700000002"]!!.network = "AIRTEL" // another network: no reversal beside the favourite
            it.state.customers["255700000001"]!!.customerFavourites.add(JsonObject().apply {
                addProperty("id", "f1"); addProperty("name", "Juma Said"); addProperty("msisdn", "255700000002") })
        }
        val favourites = MoveMoney.gateway.state.customers["255700000001"]!!.customerFavourites
        try {
            val done = MoveMoney.sendMoney(moveMoney, "255700000002", "5000", "Juma Said")
            // the person is a favourite at the gateway (fetched after login)
            assertEquals("Remove from favourites", done.findViewById<TextView>(R.id.favouritesText).text.toString())

            tapFavourite(done, "Add to favourites") { favourites.isEmpty() }
            assertEquals(emptyList<JsonObject>(), favourites)

            tapFavourite(done, "Remove from favourites") { favourites.isNotEmpty() }
            assertEquals(listOf("255700000002"), favourites.map { it.get("msisdn").asString })
        } finally {
            MoveMoney.gateway.stop()
        }
    }
}

/** The customer taps the favourite on [done], which then reads [label]; Android runs the sync job until [synced]. */
private fun tapFavourite(done: View, label: String, synced: () -> Boolean) {
    done.findViewById<View>(R.id.favouritesIcon).performClick()
    idle()
    assertEquals(label, done.findViewById<TextView>(R.id.favouritesText).text.toString())
    sync()
    await { synced() }
}

/** Android runs the sync job the app enqueued (FavoritesSyncRunnable's intent). */
private fun sync() = Robolectric.buildService(FavoriteManagementV2Service::class.java).create().get()
        .onHandleWork(Intent(MoveMoney.app, FavoriteManagementV2Service::class.java)
                .setAction("com.ixvoza.mpesa.core.logic.services.action.SYNC_FAVORITES_WIT_SDK"))
