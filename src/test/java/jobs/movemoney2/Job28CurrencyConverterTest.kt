package jobs.movemoney2

import android.view.View
import android.widget.EditText
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.clickRow
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import jobs.movemoney2.MoveMoney2.shows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 28: currency converter. Under Kenyan wallet the customer picks TZS to KSH and types an amount; the
 * app asks the gateway for the exchange rate and shows the converted amount.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job28CurrencyConverterTest {

    @Test
    fun converterShowsTheAmountAtTheGatewaysRate() {
        try {
            val moveMoney = MoveMoney2.open("INTERNATIONAL_PAYMENTS") {
                it.state.unitsPerDollar["TZS"] = java.math.BigDecimal("2500")
                it.state.unitsPerDollar["KSH"] = java.math.BigDecimal("130")
                it.state.partnerCurrencies["SAFARICOM_KENYA"] = "KSH"
            }
            for (row in listOf(R.string.international_payments_option_title_kenya_mpesa, R.string.move_money_menu_currency_converter_tzs_to_ksh)) {
                var shown = false
                await { shown = clickRow(moveMoney.requireView(), MoveMoney2.app.getString(row)); shown }
                assertTrue("menu row $row", shown)
            }
            val view = moveMoney.requireView()
            view.findViewById<EditText>(R.id.input_amount_value).setText("20000")
            idle()
            view.findViewById<View>(R.id.buttonNext).performClick()
            // 20000 TZS at 2500 TZS / 130 KSH a dollar
            await { shows(view, "KSH 1,039") }

            assertTrue(shows(view, "KSH 1,039") && shows(view, "TZS 19"))
        } finally {
            gateway.stop()
        }
    }
}
