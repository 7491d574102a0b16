/*
 * Drives over-the-top activation for an off-net SIM. The starting branch comes from the ottState
 * passed as an intent extra; from there, SIM checks, OTC request and validation, customer info and
 * KYC lead to AccountActivationActivity, PIN validation or PIN reset. Network results arrive as
 * sticky EventBus events handled on the main thread. The view model's LiveData drives loading,
 * attempts, SIM step and timer through helper observers. The handlers share viewModel.msisdn,
 * simInfo and ottState, and a handler may change ottState, which later handlers then branch on.
 */
package com.ixvoza.mpesa.v2.ui.onboarding.ott

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import app.device.sim.offnet.storage.util.OffNetSimUtils
import app.manager.AppManager
import app.fraud.ActivationSupport
import app.fraud.ActivationSupport.UserState
import app.event.OtpState
import app.event.OttCustomerInfoEvent
import app.event.CustomerKycEvent
import app.event.OtcRequestEvent
import app.event.OtcTimeEvent
import app.event.OtcValidateEvent
import app.ui.base.BaseActivity
import app.livedata.ConsumableEventObserver
import app.navigation.NavigationHelper
import app.ui.ErrorCodeMapper
import app.onboarding.VisitAgentFragment
import app.accountactivation.ActivationErrorType
import app.accountactivation.GenericErrorFragment
import app.onboarding.errors.MsisdnAttemptsListener
import app.onboarding.errors.MsisdnErrorFragment
import app.onboarding.errors.MsisdnLoadingStateHandler
import app.onboarding.errors.OttActivationViewModel
import app.onboarding.errors.OttActivationViewModel.SimValidationSteps
import app.onboarding.errors.OttInsertMsisdnFragment
import app.onboarding.errors.OttStepNavigator
import app.onboarding.errors.TimerTextUpdater
import app.config.CommonUtils
import app.config.network.Request
import app.config.network.ResponseUtils.AccountStatus
import app.config.sendRequest
import app.config.setFragmentDefault
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OttActivationActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<OttActivationViewModel>() }

    /**
     * Returns true only for a positive time. For example, 30 turns loading off, sets Blocked and
     * starts the timer with 30. Null or 0 returns false and changes nothing, so callers go on with
     * their own path.
     */
    fun blockForRemainingTime(remainingTime: Int?): Boolean = if (remainingTime != null && remainingTime > 0) {
        viewModel.apply {
            updateLoadingState(false)
            setSimValidationStep(SimValidationSteps.Blocked)
        }
        viewModel.startTimer(remainingTime)
        true
    } else {
        false
    }

    /**
     * Both helpers hide the loading state before replacing the content, so no spinner stays over
     * the error or agent screen.
     */
    fun showWrongState() {
        viewModel.updateLoadingState(false)
        setFragmentDefault(R.id.fragmentContent, GenericErrorFragment.newInstance(ActivationErrorType.WRONG_STATE))
    }

    fun showVisitAgent() {
        viewModel.updateLoadingState(false)
        setFragmentDefault(R.id.fragmentContent, VisitAgentFragment.newInstance(true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ott_activation)
        // Sticky subscribers may get earlier events as soon as they register, so handlers can run
        // before the intent state and the observers below are in place.
        EventBus.getDefault().register(this)
        // valueOf throws if the extra is not a UserState name. Without the extra, the view model
        // keeps its current state.
        intent.getStringExtra("extra_ott_state")?.let { viewModel.setOttState(UserState.valueOf(it)) }
        logger.verbose("onCreate with accountState=${viewModel.ottState}")

        viewModel.apply {
            // Each observer delegates to a helper that holds this activity, keeping view updates
            // out of the view model.
            loading.observe(this@OttActivationActivity, ConsumableEventObserver(MsisdnLoadingStateHandler(this@OttActivationActivity)))
            attempts.observe(this@OttActivationActivity, ConsumableEventObserver(MsisdnAttemptsListener(this@OttActivationActivity)))
            simStep.observe(this@OttActivationActivity, ConsumableEventObserver(OttStepNavigator(this@OttActivationActivity)))
            timerTextMutable.observe(this@OttActivationActivity, ConsumableEventObserver(TimerTextUpdater(this@OttActivationActivity)))
        }

        // States are matched by their position in UserState
        when (viewModel.ottState.ordinal) {
            1 -> setFragmentDefault(R.id.fragmentContent, OttInsertMsisdnFragment())
            2 -> {
                viewModel.fetchCustomerInfo()
                // The loading state stays on until an OttCustomerInfoEvent handler clears it or
                // replaces the content.
                viewModel.updateLoadingState(true)
            }
            3 -> {
                // Validate the SIM with the sticky result of the SIM check, consuming it
                val eventBus = EventBus.getDefault()
                // The sticky SIM-check result is removed so that it is read only once, even if it
                // is null.
                val event = eventBus.getStickyEvent(OtpState::class.java)
                if (event != null) {
                    eventBus.removeStickyEvent(event)
                }
                viewModel.apply {
                    logger.verbose("validateSim event=$event")
                    // With no off-net SIM, the step is IncorrectSim when any other SIM is present
                    // and NoSim when there is none. A successful but locked result blocks, using
                    // retryCount as the timer value. A successful unlocked result starts
                    // validation. A null or failed result sets attempts to 3.
                    simInfo = OffNetSimUtils.findOffNetSim(this@OttActivationActivity)
                    if (simInfo == null) {
                        logger.verbose("validateSim offNetSim is null")
                        if (CommonUtils.getSimInfoList(this@OttActivationActivity).size > 0) {
                            setSimValidationStep(SimValidationSteps.IncorrectSim)
                        } else {
                            setSimValidationStep(SimValidationSteps.NoSim)
                        }
                    } else if (event != null && event.success) {
                        if (event.locked) {
                            logger.verbose("validateSim isBlocked, calling blocking user temporarily")
                            updateLoadingState(false)
                            setSimValidationStep(SimValidationSteps.Blocked)
                            startTimer(event.retryCount)
                        } else {
                            setSimValidationStep(SimValidationSteps.Validating)
                            logger.verbose("validateSim calling performRequestOTCRequest")
                            requestOtc(this@OttActivationActivity)
                        }
                    } else {
                        logger.verbose("validateSim response not valid")
                        setAttempts(3)
                    }
                }
            }
            else -> showWrongState()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back navigation is disabled during OTT activation
    }

    /* Events */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: OtcRequestEvent) {
        // Only a successful event with a non-empty OTC sends VALIDATE_OTC. The msisdn, imsi and
        // iccid come from the view model, and a null simInfo puts null imsi and iccid. Anything
        // else goes to onMsisdnError.
        logger.verbose("handleEvent OTCRequestEvent=$event")
        val otc = event.otc
        if (event.success && !otc.isNullOrEmpty()) {
            val values = ContentValues()
            values.put("msisdn", viewModel.msisdn)
            values.put("otc", otc)
            values.put("imsi", viewModel.simInfo?.imsi)
            values.put("iccid", viewModel.simInfo?.iccid)
            sendRequest(Request.RequestMethod.VALIDATE_OTC, values)
        } else viewModel.onMsisdnError()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: OtcTimeEvent) {
        logger.verbose("handleEvent OTTMsisdnBlockedEvent=$event")

        if (!event.success) {
            ActivationSupport.resetAppActivation()
            setFragmentDefault(R.id.fragmentContent, MsisdnErrorFragment())
        } else {
            if (!blockForRemainingTime(event.expiryTime)) {
                ActivationSupport.resetAppActivation()
                setFragmentDefault(R.id.fragmentContent, MsisdnErrorFragment())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: OtcValidateEvent) {
        // The state is captured before any branch, because the success path may switch it to
        // MSISDN_BLOCKED.
        logger.verbose("handleEvent OTCValidateEvent=$event")
        val accountState = viewModel.ottState

        if (!event.success) {
            logger.verbose("handleEvent OTCValidateEvent accountState=$accountState")
            // On failure, ordinal 3, the SIM-check start, reports IncorrectSim; every other state
            // goes to onMsisdnError.
            if (accountState.ordinal == 3) {
                viewModel.setSimValidationStep(SimValidationSteps.IncorrectSim)
            } else viewModel.onMsisdnError()
            return
        }

        // A positive remainingTime blocks and stops here, even though validation succeeded.
        if (blockForRemainingTime(event.remainingTime)) return

        // Ordinal 1 goes on to fetch customer info. Any other state is switched to MSISDN_BLOCKED
        // and has its number blocked.
        if (accountState.ordinal == 1) {
            viewModel.fetchCustomerInfo()
        } else {
            // The state is set before the SIM lookup, so it stays MSISDN_BLOCKED even when no
            // off-net SIM is found.
            viewModel.setOttState(UserState.MSISDN_BLOCKED)
            viewModel.simInfo = OffNetSimUtils.findOffNetSim(this)
            if (viewModel.simInfo == null) {
                logger.warning("handleEvent OTCValidateEvent offNetSimInfo is null")
                viewModel.onMsisdnError()
            } else {
                logger.verbose("handleEvent OTCValidateEvent offNetSimInfo=${viewModel.simInfo}")
                // Only iccid and imsi are stored here; the msisdn argument is null.
                OffNetSimUtils.storeOffNetSimInfo(null, viewModel.simInfo?.iccid, viewModel.simInfo?.imsi)
                val values = ContentValues()
                values.put("msisdn", viewModel.msisdn)
                sendRequest(Request.RequestMethod.BLOCK_MSISDN, values)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: OttCustomerInfoEvent) {
        logger.verbose("handleEvent GetCustomerInfoEvent=$event")
        if (!event.success) {
            // On failure, mapped error ordinal 21 stores the msisdn and SIM details, then hands
            // over to PinResetActivity and finishes. Every other code resets activation and shows
            // the wrong-state error.
            when (ErrorCodeMapper.parseErrorCode(event.errorCode).ordinal) {
                21 -> {
                    OffNetSimUtils.storeOffNetSimInfo(viewModel.msisdn, viewModel.simInfo?.iccid, viewModel.simInfo?.imsi)
                    startActivity(Intent(this, PinResetActivity::class.java))
                    finish()
                }
                else -> {
                    ActivationSupport.resetAppActivation()
                    showWrongState()
                }
            }
            return
        }

        val customerDataItem = event.customerDataItem
        if (customerDataItem == null) {
            logger.warning("handleEvent GetCustomerInfoEvent unable to activate, customerDataItem is null")
            ActivationSupport.resetAppActivation()
            showVisitAgent()
            return
        }

        // A missing primary MSISDN becomes an empty string, which then goes into storage and
        // updateAccount.
        val primaryMsisdn = customerDataItem.primaryMsisdn ?: ""
        // Only a NEW_USER stores off-net SIM info here. If the store fails, the handler stops with
        // onMsisdnError.
        if (viewModel.ottState == UserState.NEW_USER) {
            if (!OffNetSimUtils.storeOffNetSimInfo(primaryMsisdn, viewModel.simInfo?.iccid, viewModel.simInfo?.imsi)) {
                logger.warning("handleEvent GetCustomerInfoEvent storeOffNetSimInfo of a new user returned false")
                viewModel.onMsisdnError()
                return
            }
        }

        // This check runs before AccountStatus.from, so that call never sees a null or empty
        // identity status.
        if (customerDataItem.identityStatus.isNullOrEmpty() || !customerDataItem.isTierTwoOrHigher) {
            logger.verbose("handleEvent GetCustomerInfoEvent cannot activate off-net user with identityStatus=${customerDataItem.identityStatus} and tier=${customerDataItem.trustLevel}")
            ActivationSupport.resetAppActivation()
            showWrongState()
            return
        }

        val userStatus = AccountStatus.from(customerDataItem.identityStatus)
        val userSession = AppManager.getInstance().userSession
        logger.verbose("handleEvent GetCustomerInfoEvent with status=${userStatus.name}")
        // Statuses are matched by their position in AccountStatus
        when (userStatus.ordinal) {
            0 -> {
                ActivationSupport.resetAppActivation()
                showVisitAgent()
            }
            1 -> if (userSession.updateAccount(primaryMsisdn, userStatus, "", "")) {
                val values = ContentValues()
                values.put("msisdn", viewModel.msisdn)
                sendRequest(Request.RequestMethod.GET_CUSTOMER_KYC, values)
                // The KYC result is handled by the CustomerKycEvent handler below.
                viewModel.setOttState(UserState.PENDING_USER)
            } else {
                viewModel.onMsisdnError()
            }
            2 -> if (userSession.updateAccount(primaryMsisdn, userStatus, "", "")) {
                // Account updated; navigate to validate the PIN
                NavigationHelper.launchIntent(
                    this,
                    PinPadActivity.createValidatePinIntent(this),
                    true
                )
            } else {
                viewModel.onMsisdnError()
            }
            else -> {
                ActivationSupport.resetAppActivation()
                showWrongState()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: CustomerKycEvent) {
        logger.verbose("handleEvent OTTGetCustomerKycEvent=$event")

        val dob = event.dateOfBirth
        // Without a date of birth, the account is not updated and the MSISDN error path runs.
        if (dob.isNullOrEmpty()) {
            viewModel.onMsisdnError()
            return
        }

        val storageManager = AppManager.getInstance().userSession
        // The msisdn falls back to an empty string, and the status is reread from storage, so it
        // matches what the customer-info step stored.
        val msisdn = storageManager.getIdentifier() ?: ""
        val status = storageManager.getStatusDao().customerStatus
        val name = event.firstName ?: ""

        // The stored account now carries the first name (empty if missing) and the date of birth.
        // AccountActivationActivity starts only if this update succeeds, and then this activity
        // finishes.
        storageManager.updateAccount(msisdn, status, name, dob).let {
            logger.warning("handleEvent GetCustomerKycEvent, storing customerInfo($msisdn, $status, $name, $dob) with success=$it")
            if (it) {
                // Continue to activation journey
                logger.verbose("onMsisdnActivationComplete Starting account activation")
                startActivity(Intent(this, AccountActivationActivity::class.java))
                finish()
            } else {
                viewModel.onMsisdnError()
            }
        }
    }
}
