/*
 * Runs the overdraft activation flow in one container by swapping fragments as the view model
 * emits step events. Information and Terms allow back navigation. Terms also hands the terms URL
 * string to its fragment. Done closes the loading dialog and turns back navigation off. The
 * backAllowed flag is shared state that both the hardware back key and the toolbar up button
 * check, so once Done is shown neither of them can leave the screen.
 */
package com.ixvoza.mpesa.v2.ui.overdraft

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.config.setFragment
import app.livedata.ConsumableEventObserver
import app.ui.TimeoutActivity
import app.overdraft.OverdraftActivationDoneFragment
import app.overdraft.OverdraftActivationTermsFragment
import app.overdraft.OverdraftActivationViewModel
import app.overdraft.OverdraftInformationFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class OverdraftActivationActivity : TimeoutActivity() {

    private val viewModel: OverdraftActivationViewModel by viewModel()

    /**
     * Set on every step event and false only after Done. Starts true so back works before the
     * first event arrives.
     */
    private var backAllowed: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty_toolbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black)

        viewModel.events.observe(this, ConsumableEventObserver {
            when (it) {
                OverdraftActivationViewModel.OverdraftActivationSteps.Information -> { // ShowInformationFragment
                    backAllowed = true
                    setFragment(R.id.container, OverdraftInformationFragment(), false)
                }
                OverdraftActivationViewModel.OverdraftActivationSteps.Terms -> { // ShowTermsAndConditions
                    backAllowed = true
                    setFragment(
                        R.id.container,
                        OverdraftActivationTermsFragment().also {
                            // The terms fragment gets the terms URL resource string under the
                            // htmlFileLocation argument key.
                            it.arguments = Bundle().apply {
                                putString("htmlFileLocation", getString(R.string.overdraft_terms_conditions_url))
                            }
                        }, true
                    )
                }
                OverdraftActivationViewModel.OverdraftActivationSteps.Done -> { // ShowActivationDoneFragment
                    // Done is the only step that dismisses the loading dialog, just before the
                    // done fragment replaces the container.
                    dismissLoadingDialog()
                    backAllowed = false
                    setFragment(R.id.container, OverdraftActivationDoneFragment(), true)
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_BACK -> {
            // Returning true consumes the back key, so while backAllowed is false the default back
            // handling never runs.
            if (!backAllowed) true else super.onKeyDown(keyCode, event)
        }
        else -> super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Returns true even when back is blocked, so the up press is consumed and does nothing
            // instead of going to the superclass.
            if (backAllowed) onBackPressedDispatcher.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

}
