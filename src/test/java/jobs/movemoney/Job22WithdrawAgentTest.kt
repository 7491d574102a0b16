package jobs.movemoney

import android.view.View
import android.widget.EditText
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment.WithdrawAgentOnboardingActivity
import jobs.movemoney.MoveMoney.await
import jobs.movemoney.MoveMoney.idle
import jobs.movemoney.MoveMoney.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import stubs.gateway.GatewayState
import java.math.BigDecimal

/**
 * Job 22: withdraw cash at an agent from the home card: the agent onboarding screen shows first,
 * Continue leads to the form (agent number, amount), the gateway quotes the agent's name and fee,
 * the PIN confirms and the gateway moves the cash value to the agent.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job22WithdrawAgentTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun withdrawAtAnAgentAfterItsOnboarding() {
        val moveMoney = MoveMoney.open(listOf("WITHDRAW_AGENT")) {
            it.state.addOrganisation("123456", "Wakala Juma", GatewayState.Kind.WITHDRAW_FROM_AGENT)
        }
        val onboardingRequest = shadowOf(MoveMoney.app).nextStartedActivity
        assertEquals(WithdrawAgentOnboardingActivity::class.java.name, onboardingRequest?.component?.className)
        val onboarding = StartHost.start(onboardingRequest!!)
        onboarding.findViewById<View>(R.id.buttonPrimary).performClick()
        idle()
        assertTrue(onboarding.isFinishing)
        shadowOf(MoveMoney.dashboard).receiveResult(onboardingRequest, shadowOf(onboarding).resultCode, shadowOf(onboarding).resultIntent)
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyFormFragment && it.isResumed } }
        val form = moveMoney.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single()
        form.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("123456")
        form.requireView().findViewById<EditText>(R.id.input_amount_value).setText("10000")
        idle()
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        // the confirmation shows the gateway's quote: the agent's name
        await { shows(moveMoney.requireView(), "Wakala Juma") }
        assertTrue(shows(moveMoney.requireView(), "Wakala Juma"))
        moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
        idle()
        MoveMoney.confirmWithPin()
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }

        assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
        val withdrawal = MoveMoney.gateway.state.transactions.single()
        assertEquals(listOf("WITHDRAW_FROM_AGENT", "123456"), listOf(withdrawal.kind.name, withdrawal.receiver))
        assertEquals(0, BigDecimal("10000").compareTo(MoveMoney.gateway.state.organisations["123456"]!!.balances["TZS"]))
        assertEquals(0, BigDecimal("150000").subtract(withdrawal.amount).subtract(withdrawal.fee)
                .compareTo(MoveMoney.gateway.state.balanceOf("255700000001", "TZS")))
    }
}
