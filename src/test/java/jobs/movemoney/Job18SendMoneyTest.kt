package jobs.movemoney

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 18: send money to a phone number. From the home card the customer fills in the number and
 * amount, gets the gateway's quote on the confirmation screen, confirms with the PIN, the gateway
 * moves the money and the done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job18SendMoneyTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun sendMoneyFromTheHomeCardLowersTheSendersBalance() {
        val moveMoney = MoveMoney.open(listOf("PAY_PERSON")) {
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.setBalance("255700000002", "TZS", "1000.00")
            it.state.customers["255700000002"]!!.network = "VODACOM"
        }
        // the confirmation screen shows the gateway's quote (the receiver's name), then the done screen
        MoveMoney.sendMoney(moveMoney, "255700000002", "5000", "Juma Said")
        assertEquals("6000.00", MoveMoney.gateway.state.balanceOf("255700000002", "TZS").toString())
        assertTrue(MoveMoney.gateway.state.balanceOf("255700000001", "TZS") < java.math.BigDecimal("145000.00"))
    }
}
