package jobs.movemoney

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.business.BusinessManagerFragment
import app.business.BusinessesListFragment
import app.contacts.PickerTab
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.PayBusinessTabbedFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ixvoza.mpesa.R
import jobs.movemoney.MoveMoney.await
import jobs.movemoney.MoveMoney.idle
import jobs.movemoney.MoveMoney.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState
import java.math.BigDecimal

/**
 * Job 20: pay a bill from the home card. The business picker opens on all businesses; the customer
 * turns to the Favourites tab and picks a favourite business, whose bill reference comes with it;
 * the gateway quotes the business's name and fee, the PIN confirms, the gateway pays the business.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job20PayBillTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun payBillToAFavouriteBusiness() {
        val moveMoney = MoveMoney.open(listOf("PAY_BUSINESS"), config = """"businessesManager":{"version":1,"data":{
                "businesses":[{"shortCode":"888999","name":"Maji Safi","categoryId":"1"}],"categories":[]}}""") {
            it.state.addOrganisation("888999", "Maji Safi Ltd", GatewayState.Kind.PAY_BILL)
            it.state.customers["255700000001"]!!.organisationFavourites.add(JsonObject().apply {
                addProperty("id", "fav-1"); addProperty("name", "Maji Safi")
                addProperty("shortCode", "888999"); addProperty("billReferenceNumber", "ACC-42")
            })
        }
        val tabs = moveMoney.childFragmentManager.fragments.filterIsInstance<PayBusinessTabbedFragment>().single()
        await { tabs.childFragmentManager.fragments.any { it is MoveMoneyFormFragment && it.isResumed } }
        val form = tabs.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single { it.isResumed }
        form.requireView().findViewById<View>(R.id.send_to_input_picker).performClick()
        idle()
        val picker = moveMoney.childFragmentManager.fragments.filterIsInstance<BusinessManagerFragment>().single()
        picker.requireView().findViewById<TabLayout>(R.id.tabsLayout).getTabAt(0)!!.view.performClick()
        idle()
        val favourites = picker.childFragmentManager.fragments.single().childFragmentManager.fragments
                .filterIsInstance<BusinessesListFragment>().single { it.requireArguments().getInt("type") == PickerTab.FAVOURITES.ordinal }
        assertTrue(MoveMoney.clickRow(favourites.requireView(), "Maji Safi"))
        await { form.isResumed }
        // back on the form: the business and the favourite's bill reference are filled in
        assertTrue(shows(form.requireView(), "888999") && shows(form.requireView(), "ACC-42"))
        form.requireView().findViewById<RecyclerView>(R.id.rv_movemoney_form).scrollToPosition(2)
        idle()
        form.requireView().findViewById<EditText>(R.id.input_amount_value).setText("20000")
        idle()
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        // the confirmation shows the gateway's quote: the business's registered name
        await { shows(moveMoney.requireView(), "Maji Safi Ltd") }
        assertTrue(shows(moveMoney.requireView(), "Maji Safi Ltd"))
        moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        MoveMoney.confirmWithPin()
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }

        assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
        val paid = MoveMoney.gateway.state.transactions.single()
        assertEquals(listOf("PAY_BILL", "888999", "ACC-42"), listOf(paid.kind.name, paid.receiver, paid.billReference))
        assertEquals(0, BigDecimal("20000").compareTo(MoveMoney.gateway.state.organisations["888999"]!!.balances["TZS"]))
        assertEquals(0, BigDecimal("150000").subtract(paid.amount).subtract(paid.fee)
                .compareTo(MoveMoney.gateway.state.balanceOf("255700000001", "TZS")))
    }
}
