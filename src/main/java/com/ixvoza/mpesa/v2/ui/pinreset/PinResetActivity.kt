/*
 * Drives the PIN reset flow. View model step events either swap fragments in fragmentContent or
 * trigger actions. ChangePin opens PinPadActivity with isResetPin under request code 6, and that
 * result posts Success or Start. The activity is registered with EventBus from onCreate to
 * onDestroy. A sticky CustomerKycEvent stores customer details and reports the outcome through
 * onKycCompleted. If KYC is still pending when ChangePin arrives, the activity shows progress and
 * sets pendingPinChange instead of opening the pad.
 */
package com.ixvoza.mpesa.v2.ui.pinreset

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.setFragment
import app.manager.AppManager
import app.event.CustomerKycEvent
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.base.BaseActivity
import app.livedata.ConsumableEventObserver
import app.navigation.NavigationHelper
import app.ui.ErrorCode
import app.pinreset.ContactSupport
import app.pinreset.PinResetDateOfBirthFragment
import app.pinreset.PinResetStartFragment
import app.pinreset.PinResetSuccessFragment
import app.pinreset.PinResetViewModel
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import kotlinx.android.synthetic.main.activity_pin_reset.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinResetActivity : BaseActivity() {

    private val viewModel: PinResetViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_reset)

        // Because the subscriber is sticky, a CustomerKycEvent posted before this registration is
        // still delivered right away on the main thread.
        EventBus.getDefault().register(this)

        setSupportActionBar(pinResetToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        viewModel.steps.observe(this, ConsumableEventObserver {
            when (it) {
                PinResetViewModel.PinResetSteps.Start -> setFragment(R.id.fragmentContent, PinResetStartFragment())
                PinResetViewModel.PinResetSteps.Success -> setFragment(R.id.fragmentContent, PinResetSuccessFragment())
                PinResetViewModel.PinResetSteps.WaitingForKYC -> {
                    // Only shows the progress bar. ChangePin or InvalidDateOfBirth hides it again
                    // through hideProgressBar.
                    pinResetProgressBar.visibility = View.VISIBLE
                }
                PinResetViewModel.PinResetSteps.DateOfBirth -> setFragment(R.id.fragmentContent, PinResetDateOfBirthFragment())
                PinResetViewModel.PinResetSteps.ChangePin -> {
                    // While KYC has not finished, the step falls back to WaitingForKYC and
                    // pendingPinChange records that a PIN change was asked for.
                    if (viewModel.waitingForKyc) {
                        viewModel.postStep(PinResetViewModel.PinResetSteps.WaitingForKYC)
                        viewModel.pendingPinChange = true
                    } else {
                        hideProgressBar()
                        val intent = Intent(this, PinPadActivity::class.java).apply {
                            putExtra("isResetPin", true)
                        }
                        // Request code 6 must match the check in onActivityResult, or the pad's
                        // result is ignored.
                        startActivityForResult(intent, 6)
                    }
                }
                PinResetViewModel.PinResetSteps.Help -> setFragment(R.id.fragmentContent, ContactSupport(), true)
                PinResetViewModel.PinResetSteps.InvalidDateOfBirth -> {
                    hideProgressBar()
                    // Opens the error screen with the INCORRECT_DATE_OF_BIRTH code name,
                    // inactivity set and an empty transaction type.
                    NavigationHelper.launchIntent(this, ErrorActivity.createIntent(this, ErrorCode.INCORRECT_DATE_OF_BIRTH.name, null, null, inactivity = true, transactionType = ""), false)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored. Result codes other than OK and CANCELED post no step.
        if (requestCode == 6) {
            when (resultCode) {
                RESULT_OK -> viewModel.postStep(PinResetViewModel.PinResetSteps.Success)
                RESULT_CANCELED -> viewModel.postStep(PinResetViewModel.PinResetSteps.Start)
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops holding this activity and
        // delivering events to it once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Hide the progress bar and make it not take any space.
     */
    fun hideProgressBar() {
        pinResetProgressBar.visibility = View.GONE
    }

    /**
     * Handle received [CustomerKycEvent] from KYC get request
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: CustomerKycEvent) {
        logger.verbose("handleEvent GetCustomerKycEvent=$event")

        // orEmpty maps a null date of birth to an empty string, so null and empty are handled the
        // same below.
        val dateOfBirth = event.dateOfBirth.orEmpty()
        // A missing dateOfBirth is reported as a failed KYC result
        if (ShortcutCapabilitiesImpl.isDateOfBirthRequired() && dateOfBirth.isEmpty()) {
            // When a date of birth is required but missing, failure is reported with empty name
            // and date and nothing is stored.
            viewModel.onKycCompleted(false, "", "")
            return
        }
        val appManager = AppManager.getInstance()
        val storageManager = appManager.userSession
        val msisdn = storageManager.msisdn.orEmpty()
        val accountStatus = storageManager.statusDao.customerStatus
        val firstName = event.firstName.orEmpty()
        // Combines the stored msisdn and customer status with the event's first name and date of
        // birth. The returned flag decides the reported outcome.
        val success = storageManager.updateAccount(msisdn, accountStatus, firstName, dateOfBirth)
        logger.warning(buildString {
            append("handleEvent GetCustomerKycEvent, storing customerInfo(")
            append(msisdn)
            append(", ")
            append(accountStatus)
            append(", ")
            append(firstName)
            append(", ")
            append(dateOfBirth)
            append(") with success=")
            append(success)
        })
        // The event's name and date are forwarded even when updateAccount reports failure. Only
        // the success flag reflects the storage result.
        viewModel.onKycCompleted(success, firstName, dateOfBirth)
    }

}
