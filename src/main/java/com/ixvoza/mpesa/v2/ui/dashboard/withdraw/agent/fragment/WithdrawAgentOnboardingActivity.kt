/*
 * Shows the withdrawal agent onboarding fragment under a toolbar with no title. Each time the
 * screen resumes, it records in the user session that the onboarding has been shown.
 */
package com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.ui.TimeoutActivity
import app.withdraw.agent.WithdrawAgentOnboarding
import app.manager.AppManager
import com.ixvoza.mpesa.R

class WithdrawAgentOnboardingActivity : TimeoutActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val fragment = WithdrawAgentOnboarding()
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    override fun onResume() {
        super.onResume()
        // If there is no user session, the safe call skips the save without any error, and nothing
        // is recorded for that resume.
        val settings = AppManager.getInstance().userSession
        // The flag is saved as the string "true" rather than as a boolean, so any reader must
        // compare it as text.
        settings?.saveSetting(
            "was_withdrawal_agent_onboarding_shown",
            true.toString()
        )
    }
}
