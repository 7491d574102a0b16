package jobs.money

import android.content.Intent
import android.os.Looper
import app.contacts.FavoriteContactsHelper
import app.manager.AppManager
import com.google.gson.JsonObject
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.core.logic.services.FavoriteManagementV2Service
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import stubs.gateway.GatewayStandIn

/**
 * Job 43: the favourites sync job. After a PIN login the app holds the customer's favourites from the
 * gateway; the user removes one on the phone, and the sync job (FavoriteManagementV2Service, as
 * FavoritesSyncRunnable schedules it) deletes it in the gateway while the other one stays.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job43FavouritesSyncTest {

    @Test
    fun favouriteRemovedOnThePhoneIsDeletedInTheGateway() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val asha = gateway.state.customers["255700000001"]!!
            for ((id, number, name) in listOf(Triple("fav-1", "255700000002", "Baraka"), Triple("fav-2", "255700000003", "Neema"))) {
                gateway.state.addCustomer(number, "2468", "1992-02-02", "en", name, "Kimaro")
                asha.customerFavourites.add(JsonObject().apply {
                    addProperty("id", id); addProperty("name", name); addProperty("msisdn", number)
                })
            }
            val app = StartHost.application()
            StartHost.runOnFastConnection(gateway, app)
            StartHost.firebaseToken()
            val pad = Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup().get()
            for (digit in listOf(R.id.keypad_button_1, R.id.keypad_button_3, R.id.keypad_button_5, R.id.keypad_button_7)) {
                pad.findViewById<android.view.View>(digit).performClick()
            }
            val storage = AppManager.getInstance().userSession
            pump(gateway) { storage.cacheMap.size == 2 }

            // the user unticks Baraka in the favourites picker (BaseContactsViewModel.onFavouriteRemoved)
            val baraka = storage.cacheMap.values.first { it.msisdn?.endsWith("700000002") == true }
            baraka.isFavorite = false
            baraka.favStatus = 2
            FavoriteContactsHelper.addOrUpdateFavorites(baraka)

            Robolectric.buildService(FavoriteManagementV2Service::class.java).create().get()
                    .onHandleWork(Intent("com.ixvoza.mpesa.core.logic.services.action.SYNC_FAVORITES_WIT_SDK"))
            pump(gateway) { asha.customerFavourites.size < 2 }
            assertEquals(listOf("fav-2"), asha.customerFavourites.map { it.get("id").asString })
        } finally {
            gateway.stop()
        }
    }

    /** Runs the main looper and hands the gateway's pushes to the app until [done] (at most 30 s). */
    private fun pump(gateway: GatewayStandIn, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            Thread.sleep(50)
        }
    }
}
