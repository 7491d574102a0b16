package jobs.movemoney2

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.payment.config.Features
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.clickRow
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import jobs.movemoney2.MoveMoney2.shows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState

/**
 * Job 28: international transfer. The home card opens the international menu; the customer picks
 * Kenyan wallet, then International transfer, fills in the Kenyan number, the reason and the amount;
 * the app asks the gateway for the partner's exchange rate and a quote, the confirmation shows the
 * amount converted at that rate, the PIN confirms, the gateway
 * pays the partner's short code with the number and reason as the bill reference and the done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job28InternationalTest {

    @Test
    fun sendMoneyToKenyaAtTheGatewaysRate() {
        try {
            val moveMoney = MoveMoney2.open("INTERNATIONAL_PAYMENTS") {
                it.state.unitsPerDollar["TZS"] = java.math.BigDecimal("2500")
                it.state.unitsPerDollar["KSH"] = java.math.BigDecimal("130")
                it.state.partnerCurrencies["SAFARICOM_KENYA"] = "KSH"
            }
            gateway.state.addOrganisation(Features.paymentCodes.sendMoneyToKenya(), "Kenya", GatewayState.Kind.PAY_BILL)
            for (row in listOf(R.string.international_payments_option_title_kenya_mpesa, R.string.move_money_menu_international_send_money)) {
                var shown = false
                await { shown = clickRow(moveMoney.requireView(), MoveMoney2.app.getString(row)); shown }
                assertTrue("menu row $row", shown)
            }
            await { moveMoney.view?.findViewById<View>(R.id.buttonNext) != null }
            val view = moveMoney.requireView()
            view.findViewById<EditText>(R.id.send_to_input_text).setText("254712345678")
            view.findViewById<EditText>(R.id.reason_input_field).setText(MoveMoney2.app.getString(R.string.send_money_reason_family))
            view.findViewById<EditText>(R.id.input_amount_value).setText("20000")
            idle()
            view.findViewById<View>(R.id.buttonNext).performClick()
            await { shows(view, "TZS 20,000") }
            // further down, the confirmation converts at the gateway's rate (2500 TZS / 130 KSH a dollar: 19.2308)
            val rows = view.findViewById<RecyclerView>(R.id.rvMoveMoneyConfirmation)
            // the converted amount and rate rows lie below the host's small window: bring them to the top
            await { (rows.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(3, 0); idle(); shows(rows, "KSH 1,039") && shows(rows, "TZS 19") }
            assertTrue(shows(rows, "KSH 1,039") && shows(rows, "TZS 19"))
            // the fee is the gateway's quote for the partner's bill payment: 5 + 1 %
            await { (rows.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(5, 0); idle(); shows(rows, "TZS 205") }
            assertTrue(shows(rows, "TZS 205"))
            view.findViewById<View>(R.id.buttonPayNow).performClick()
            idle()
            confirmWithPin()
            await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

            assertTrue(fragments(moveMoney).any { it is MoveMoneyDoneFragment })
            val paid = gateway.state.transactions.single()
            assertEquals(Features.paymentCodes.sendMoneyToKenya(), paid.receiver)
            assertEquals("254712345678_1", paid.billReference)
            assertEquals("20000.00", paid.amount.setScale(2).toPlainString())
            assertEquals("205.00", paid.fee.setScale(2).toPlainString())
        } finally {
            gateway.stop()
        }
    }
}
