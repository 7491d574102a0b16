/*
 * Shows the withdraw-at-agent onboarding screen with a map icon, a title, a subtitle and the menu
 * enabled.
 */
package app.withdraw.agent

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

/**
 * Onboarding screen for withdrawing money at an agent.
 */
class WithdrawAgentOnboarding : BaseErrorFragment("WithdrawAgentOnboarding") {

    // ********************************** Base Fragment methods ********************************** //

    override fun getIconResId(): Int = R.drawable.ic_map

    override fun getTitle(): String = getString(R.string.withdraw_agent_onboarding_title)

    override fun getMessage(): CharSequence? = getString(R.string.withdraw_agent_onboarding_sub_title)

    override fun getPrimaryButton(): ButtonConfig = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.form_continue)
    ) {
        // Continue finishes the hosting activity rather than moving to another screen within it.
        activity?.finish()
    }

    /**
     * Returning true asks the base fragment to show its menu.
     */
    override fun shouldShowMenu(): Boolean = true
}
