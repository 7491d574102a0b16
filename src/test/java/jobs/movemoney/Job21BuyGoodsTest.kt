package jobs.movemoney

import android.view.View
import android.widget.EditText
import app.dashboard.movemoney.MoveMoneyConfirmationFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.PayBusinessTabbedFragment
import com.ixvoza.mpesa.R
import jobs.movemoney.MoveMoney.await
import jobs.movemoney.MoveMoney.idle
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
 * Job 21: buy goods from the home card: the merchant tab of the payments screen takes the till and
 * the amount, the confirmation shows the till, the PIN confirms, the gateway pays the till and the
 * done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job21BuyGoodsTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun buyGoodsPaysTheTill() {
        val moveMoney = MoveMoney.open(listOf("PAY_MERCHANT")) {
            it.state.addOrganisation("7654321", "Duka la Mama", GatewayState.Kind.BUY_GOODS)
        }
        val tabs = moveMoney.childFragmentManager.fragments.filterIsInstance<PayBusinessTabbedFragment>().single()
        await { tabs.childFragmentManager.fragments.any { it is MoveMoneyFormFragment && it.isResumed } }
        val form = tabs.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single { it.isResumed }
        // the till row and the amount row
        form.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("7654321")
        form.requireView().findViewById<EditText>(R.id.input_amount_value).setText("3000")
        idle()
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyConfirmationFragment && it.isResumed } }
        assertTrue(MoveMoney.shows(moveMoney.requireView(), "7654321"))
        moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        MoveMoney.confirmWithPin()
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }

        assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
        assertEquals(0, BigDecimal("3000").compareTo(MoveMoney.gateway.state.organisations["7654321"]!!.balances["TZS"]))
        assertEquals(0, BigDecimal("147000").compareTo(MoveMoney.gateway.state.balanceOf("255700000001", "TZS")))
    }
}
