package jobs.movemoney

import android.view.View
import app.dashboard.movemoney.MoveMoneyFragment
import app.withdraw.voucher.WithdrawVoucherConfirmation
import app.withdraw.voucher.WithdrawVoucherDone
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

/**
 * Job 23: withdrawal vouchers from the home cards. For the ATM and then for a bank point of sale the
 * customer asks for a voucher, confirms with the PIN, the gateway sends the voucher code by SMS and
 * the done screen tells the request is authorised.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job23WithdrawVoucherTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun atmAndPointOfSaleVouchersComeBySms() {
        voucher(MoveMoney.open(listOf("WITHDRAW_ATM", "WITHDRAW_BCI_POS")), "Withdrawal Voucher for ATM")
        // Done goes home, where the second card asks for a point-of-sale voucher
        MoveMoney.dashboard.findViewById<View>(R.id.homeCard1).performClick()
        idle()
        voucher(MoveMoney.dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment,
                "Buy Goods Voucher")
        assertEquals(2, MoveMoney.gateway.state.vouchers.size)
    }

    private fun voucher(moveMoney: MoveMoneyFragment, reason: String) {
        await { moveMoney.childFragmentManager.fragments.any { it is WithdrawVoucherConfirmation && it.isResumed } }
        assertTrue(MoveMoney.shows(moveMoney.requireView(), "Request a code to use at the")) // no amount to enter
        moveMoney.requireView().findViewById<View>(R.id.buttonDone).performClick()
        idle()
        MoveMoney.confirmWithPin()
        await { moveMoney.childFragmentManager.fragments.any { it is WithdrawVoucherDone && it.isResumed } }
        assertTrue(MoveMoney.shows(moveMoney.requireView(),
                moveMoney.getString(R.string.withdraw_atm_authorized_result_description_label_title)))
        val code = MoveMoney.gateway.state.vouchers.entries.last()
        assertEquals(listOf("255700000001", reason), code.value.toList())
        assertEquals(listOf("255700000001", "$reason: ${code.key}"), MoveMoney.gateway.state.smsSent.last().toList())
        moveMoney.requireView().findViewById<View>(R.id.buttonDone).performClick()
        idle()
    }
}
