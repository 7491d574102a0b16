/*
 * Runs a multistep account activation flow. The view model emits step events, and this activity
 * maps each step by its ordinal to one of three outcomes: a fragment in fragmentContent, an
 * ErrorActivity screen, or a PinPadActivity launched for a result. The PIN pad's result code is
 * turned back into viewModel.goToStep, which emits a new step through the same observer. Back
 * presses read the latest step to decide whether to leave.
 */
package com.ixvoza.mpesa.v2.ui.onboarding.accountactivation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.manager.AppManager
import app.ui.base.BaseActivity
import app.livedata.ConsumableEventObserver
import app.ui.ErrorCode
import app.accountactivation.AccountActivationCompleteFragment
import app.accountactivation.AccountActivationStartFragment
import app.accountactivation.AccountActivationViewModel
import app.accountactivation.AccountActivationViewModel.AccountActivationStep
import app.accountactivation.ActivationErrorType
import app.accountactivation.DateOfBirthFragment
import app.accountactivation.GenericErrorFragment
import app.accountactivation.YearOfBirthFragment
import app.config3.BuildFlavors
import app.config.setFragmentDefault
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AccountActivationActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Tags the PinPadActivity launch so that onActivityResult reacts only to that result.
         */
        private const val REQUEST_PIN_CODE = 10

        fun createIntent(context: Context) = Intent(context, AccountActivationActivity::class.java)
    }

    /**
     * Resolved lazily with no locking. Every shown access comes from this activity's lifecycle
     * callbacks.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AccountActivationViewModel>() }

    private fun showErrorActivity(errorCode: ErrorCode) =
        startActivity(ErrorActivity.createIntent(this, errorCode.name, inactivity = false))

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the view model is created and stamped before the
        // base class runs its own setup.
        viewModel.startTimeMillis = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_activation)

        AppManager.getInstance().userSession.saveSetting("ottaip", true.toString())
        // Steps are dispatched by ordinal. An ordinal outside 0 to 5 matches no branch and changes
        // nothing on screen.
        viewModel.steps.observe(this, ConsumableEventObserver { step ->
            // Steps are matched by their position in AccountActivationStep
            when (step.ordinal) {
                0 -> {
                    setFragmentDefault(
                        R.id.fragmentContent,
                        AccountActivationStartFragment()
                    )
                }

                1 -> {
                    showErrorActivity(ErrorCode.NO_START_PIN)
                }

                2 -> {
                    // The flavor picks year-only entry or full date-of-birth entry for the same
                    // step.
                    if (BuildFlavors.isTanzaniaFlavor()) {
                        setFragmentDefault(R.id.fragmentContent, YearOfBirthFragment())
                    } else {
                        setFragmentDefault(R.id.fragmentContent, DateOfBirthFragment())
                    }
                }

                3 -> {
                    showErrorActivity(ErrorCode.INCORRECT_DATE_OF_BIRTH)
                }

                4 -> {
                    // The stored date of birth goes to the PIN pad together with the isDob flag,
                    // so that screen can check against it.
                    val dateOfBirth = viewModel.storageManager.statusDao.dateOfBirth
                    val intent = Intent(this, PinPadActivity::class.java)
                    intent.putExtra("isDob", true)
                    intent.putExtra("dateOfBirth", dateOfBirth)
                    // The outcome comes back through onActivityResult under REQUEST_PIN_CODE.
                    startActivityForResult(intent, REQUEST_PIN_CODE)
                }

                5 -> {
                    setFragmentDefault(R.id.fragmentContent, AccountActivationCompleteFragment())
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PIN_CODE) {
            when (resultCode) {
                // RESULT_OK moves to Complete. Result code 1 returns to date-of-birth entry. Any
                // other code, including RESULT_CANCELED, shows the ACTIVATION_FAILED fragment
                // directly without emitting a step.
                RESULT_OK -> viewModel.goToStep(AccountActivationStep.Complete)
                1 -> viewModel.goToStep(AccountActivationStep.DateOfBirth)
                else -> setFragmentDefault(
                    R.id.fragmentContent, GenericErrorFragment.newInstance(
                        ActivationErrorType.ACTIVATION_FAILED
                    )
                )
            }
        }
    }

    override fun onBackPressed() {
        // Reads the last emitted step's content, even if the observer has already handled it.
        val step = viewModel.steps.value!!.content
        // Back press is blocked on the first and the last step
        if (step.ordinal != 0 && step.ordinal != 5) {
            super.onBackPressed()
        }
    }
}
