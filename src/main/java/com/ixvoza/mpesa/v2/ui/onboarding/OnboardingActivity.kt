/*
 * Runs the onboarding flow inside one activity by observing two streams from OnboardingViewModel.
 * The onboardingStep stream swaps fragments into fragmentContent or starts other activities. The
 * netInfoStep stream walks a chain of lookups: the phone number, then customer info, then KYC.
 * Customer info and KYC replies arrive as sticky EventBus events on the main thread. Their
 * handlers store the account and push the next net info step, or record an error type and report
 * failure. The onboardingProgressBar overlay is shown while work is running and blocks back
 * presses. Permission and activity results feed back into the view model to restart or retry the
 * flow.
 */
package com.ixvoza.mpesa.v2.ui.onboarding

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import app.manager.AppManager
import app.analytics.events.LoginEvent
import app.fraud.ActivationSupport
import app.event.CustomerKycEvent
import app.event.OttCustomerInfoEvent
import app.config.CommonUtils
import app.config.NetworkAppManager
import app.calllog.CallLogKey
import app.calllog.buildLog
import app.calllog.sendLogAsync
import app.calllog.GenericOperation
import app.config.network.Request.RequestMethod
import app.config.network.ResponseUtils.AccountStatus
import app.permission.AppPermission
import app.sms.premium.PremiumSmsUtils
import app.ui.base.BaseActivity
import app.livedata.ConsumableEventObserver
import app.navigation.NavigationHelper
import app.msisdn2.MsisdnResult
import app.msisdn2.SendSmsError
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.base2.AppFragment
import app.ui.MessageDialog
import app.onboarding.ActivationInstructionsFragment
import app.onboarding.LanguageFragment
import app.onboarding.OnboardingViewModel
import app.onboarding.OobeFragment
import app.onboarding.PremiumSmsPermissionFragment
import app.onboarding.RegistrationSelectionFragment
import app.onboarding.SmsPermissionFragment
import app.onboarding.TermsAndConditionsFragment
import app.onboarding.VisitAgentFragment
import app.onboarding.WelcomeFragment
import app.accountactivation.ActivationErrorType
import app.accountactivation.GenericErrorFragment
import app.analytics.AnalyticsTracker
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity where the on-boarding process takes place.
 * The onboarding process consists on the following sections:
 *
 *    1. language selection
 *    2. welcome carousel
 *    3. pin creation
 *    4. accepting terms and conditions
 *    5. account activation, or an error screen when the user can't be activated
 */
class OnboardingActivity : BaseActivity() {

    companion object

    /**
     * Supplied by Koin's viewModel delegate, so the same instance outlives configuration changes
     * while this activity is recreated around it.
     */
    private val viewModel: OnboardingViewModel by viewModel()

    /**
     * Holds the last step this activity acted on. It is written by the step observer and also set
     * directly when the SMS permission error is shown, a step the observer never delivers.
     * onResume and onActivityResult read it to decide whether to retry.
     */
    var onBoardingState: OnboardingViewModel.OnboardingStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs on every onCreate, including recreation, so elapsed times in the call logs are
        // measured from the latest creation. It is set before super.onCreate so the clock starts
        // before any restored fragment can log.
        viewModel.onboardingStartTime = System.currentTimeMillis()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Both subscribers are sticky, so EventBus delivers the last posted OttCustomerInfoEvent
        // and CustomerKycEvent right at registration. Their handlers can therefore run before the
        // LiveData observers below are attached.
        EventBus.getDefault().register(this)

        val toolbarView = findViewById<LibToolbar>(R.id.onboardingToolbar)
        setSupportActionBar(toolbarView)
        supportActionBar?.let {
            // The up arrow is hidden, so the android.R.id.home branch of onOptionsItemSelected
            // only runs if a fragment re-enables it.
            it.setDisplayHomeAsUpEnabled(false)
        }
        // The step is stored before dispatch, so the else branch's warning and later checks in
        // onResume and onActivityResult see the newest value.
        viewModel.onboardingStep.observe(this, ConsumableEventObserver { state ->
            onBoardingState = state
            when (state) {
                OnboardingViewModel.OnboardingStep.Language -> {
                    CommonUtils.setFragment(
                        this,
                        R.id.fragmentContent,
                        LanguageFragment()
                    )
                }

                OnboardingViewModel.OnboardingStep.Welcome -> {
                    CommonUtils.setFragment(
                        this,
                        R.id.fragmentContent,
                        WelcomeFragment()
                    )
                }

                OnboardingViewModel.OnboardingStep.Oobe -> {
                    CommonUtils.setFragment(
                        this,
                        R.id.fragmentContent,
                        OobeFragment(),
                        true
                    )
                }

                OnboardingViewModel.OnboardingStep.Terms -> {
                    showTermsAndConditions()
                }

                // The NEW_TASK and CLEAR_TASK flags start the PIN screen in a fresh task and
                // remove this activity from the back stack. The call log is sent after the launch.
                OnboardingViewModel.OnboardingStep.PinPad -> {
                    hideProgressBar()
                    val intent = PinPadActivity.createValidatePinIntent(this)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    saveOpenPinCallLog()
                }

                OnboardingViewModel.OnboardingStep.RegisterSelector -> {
                    CommonUtils.setFragment(
                        this,
                        R.id.fragmentContent,
                        RegistrationSelectionFragment(),
                        true
                    )
                }
                // The OTT state is worked out from stored data at the moment this step arrives,
                // not cached from an earlier step.
                OnboardingViewModel.OnboardingStep.ValidateOffNet -> {
                    val ottState = getOttState()
                    validateOffNet(ottState)
                }
                // Only the progress bar is hidden here. The activation screen is stacked on top,
                // so back returns to this activity.
                OnboardingViewModel.OnboardingStep.ActivateAccount -> {
                    hideProgressBar()
                    startActivity(Intent(this, AccountActivationActivity::class.java))
                }
                OnboardingViewModel.OnboardingStep.ActivationInstructions -> {
                    CommonUtils.setFragment(
                        this,
                        R.id.fragmentContent,
                        ActivationInstructionsFragment(),
                        true
                    )
                }

                OnboardingViewModel.OnboardingStep.Agents -> {
                    CommonUtils.setFragment(
                        this,
                        R.id.fragmentContent,
                        VisitAgentFragment.newInstance(false),
                        true
                    )
                }

                // This branch only shows the overlay. Other steps and error paths hide it again
                // through hideProgressBar.
                OnboardingViewModel.OnboardingStep.ActivationOngoing -> {
                    val progressBar =
                        findViewById<LinearLayout>(R.id.onboardingProgressBar)
                    progressBar.visibility = View.VISIBLE
                }

                OnboardingViewModel.OnboardingStep.ActivationError -> {
                    showActivationError()
                }
                OnboardingViewModel.OnboardingStep.MsisdnError -> {
                    showCurrentStateFragment()
                }
                OnboardingViewModel.OnboardingStep.ActivationErrorPremiumSmsPermission -> {
                    showPremiumSmsPermissionError()
                }
                else -> logger.warning("Unexpected onboarding state $onBoardingState")
            }
        })

        // The chain runs Msisdn, then AccountState, then DateOfBirth, then Complete. The first hop
        // happens here, and the DateOfBirth and Complete hops are pushed by the EventBus handlers
        // once their requests succeed.
        viewModel.netInfoStep.observe(this, ConsumableEventObserver { step ->
            when (step) {
                OnboardingViewModel.NetInfoStep.Msisdn -> {
                    // If an identifier is already stored, the phone number lookup is skipped and
                    // the flow jumps to AccountState. The second argument to launchGetMsisdnTask
                    // is true only when login is not required.
                    val reg = NetworkAppManager.getInstance().networkLibStorageManager.getIdentifier()
                    if (reg.isNullOrEmpty()) {
                        viewModel.launchGetMsisdnTask(false, !CommonUtils.isLoginRequired(this))
                    } else {
                        viewModel.setOnNetInfoStep(OnboardingViewModel.NetInfoStep.AccountState)
                    }
                }
                OnboardingViewModel.NetInfoStep.AccountState -> {
                    // A missing identifier becomes an empty string, and the customer info request
                    // is still sent with it.
                    viewModel.msisdn = NetworkAppManager.getInstance().networkLibStorageManager.getIdentifier() ?: ""
                    viewModel.logger.verbose("performGetCustomerInfoRequest for MSISDN=${viewModel.msisdn}")
                    // The reply is not returned here. It arrives as an OttCustomerInfoEvent and is
                    // handled by the first handleEvent below.
                    CommonUtils.performMethodAction(RequestMethod.GET_CUSTOMER_INFO,
                        ContentValues().apply {
                            put("msisdn", viewModel.msisdn)
                        },
                        mapOf("sendActivationToken" to true.toString())
                    )
                }
                OnboardingViewModel.NetInfoStep.DateOfBirth -> {
                    viewModel.logger.verbose("performGetCustomerKycRequest for MSISDN=${viewModel.msisdn}")
                    // Uses the msisdn stored on the view model during the AccountState step. The
                    // reply arrives as a CustomerKycEvent.
                    CommonUtils.performMethodAction(RequestMethod.GET_CUSTOMER_KYC,
                        ContentValues().apply { put("msisdn", viewModel.msisdn) })
                }
                OnboardingViewModel.NetInfoStep.Complete -> {
                    hideProgressBar()
                    // Reports success only after both stores in the event handlers have succeeded,
                    // since only the KYC handler pushes Complete.
                    viewModel.handleNetInfoResult(true)
                }
            }
        })

        // The extra must be an OnboardingStep for the cast below. It is applied only on first
        // creation, because after recreation the view model already holds its step.
        val initialState =
            intent.getSerializableExtra("extra_state")
        if (initialState != null && savedInstanceState == null) {
            viewModel.setOnboardingStep(initialState as OnboardingViewModel.OnboardingStep)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // While the overlay is visible, back presses are swallowed so the user cannot leave
        // mid-request.
        val progressLoader = findViewById<LinearLayout>(R.id.onboardingProgressBar)
        if (progressLoader.visibility == View.VISIBLE) {
            return
        }

        // The current fragment gets the first chance through popChildFragmentIfAny. A null result,
        // because the fragment is missing or not an AppFragment, falls through to default back
        // handling just like false.
        val foo = (supportFragmentManager.findFragmentById(R.id.fragmentContent) as? AppFragment)
            ?.popChildFragmentIfAny()
        if (foo != true) {
            // The current fragment did not handle the back press.
            super.onBackPressed()
        }
    }

    /**
     * Routes the toolbar home button through the same back logic, so the overlay check and child
     * fragment popping also apply there.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result decides the outcome. For example, [GRANTED, DENIED] continues the
        // flow, while an empty array, as after a cancelled request, falls to the error path.
        if (grantResults.isNotEmpty()) {
            val res = grantResults.firstOrNull()
            if (res != null && res == PackageManager.PERMISSION_GRANTED) {
                // The first permission is granted, continue with the onboarding process normally
                viewModel.startOnboardingFlow(this)
                return
            }
        }

        // The necessary SMS permissions are not granted,
        // inform the user that is necessary to grant them in the system settings
        viewModel.setActivationError(ActivationErrorType.WRONG_STATE)
        hideProgressBar()
        logger.debug("showSendReceiveSmsPermissionError")
        CommonUtils.setFragment(this, R.id.fragmentContent, SmsPermissionFragment(), true)
        onBoardingState = OnboardingViewModel.OnboardingStep.ActivationErrorSendReceiveSmsPermission
    }

    override fun onResume() {
        super.onResume()
        // When the user comes back with SEND_SMS now granted, onboarding resumes at the terms step
        // instead of restarting the whole flow.
        if (onBoardingState == OnboardingViewModel.OnboardingStep.ActivationErrorSendReceiveSmsPermission
            && CommonUtils.hasPermission(AppPermission.SEND_SMS, this)) {
            viewModel.setOnboardingStep(OnboardingViewModel.OnboardingStep.Terms)
        }
    }

    /**
     * Shows the terms and conditions page and records when it was opened
     */
    private fun showTermsAndConditions() {
        // Open the html file passed to the fragment
        val fileLocation = viewModel.storageManager.getSecret()
            ?: getString(R.string.terms_and_conditions_url)

        // The fragment reads the location from the htmlFileLocation argument. It uses the stored
        // value from getSecret, or the terms_and_conditions_url string when that is null.
        CommonUtils.setFragment(
            this,
            R.id.fragmentContent,
            TermsAndConditionsFragment().apply {
                arguments = Bundle().apply {
                    putString("htmlFileLocation", fileLocation)
                }
            },
            true
        )
        // Logged each time the terms step is shown, not only on the first visit.
        saveTermsCallLog()
    }

    /**
     * The elapsed time is in milliseconds since onboardingStartTime. For example, a start of 1000
     * and a current time of 46000 give "45000" under the ELAPSED_TIME key, and the log is sent
     * asynchronously.
     */
    private fun saveTermsCallLog() {
        val elapsedTime = System.currentTimeMillis() - viewModel.onboardingStartTime
        val params = HashMap<String, String>()
        params[CallLogKey.ELAPSED_TIME.key] = elapsedTime.toString()
        val report = buildLog(GenericOperation.FIRST_OPEN_TERMS, params, this)
        viewModel.logger.verbose("saveTermsCallLog report=$report")
        sendLogAsync(report, false)
    }

    /**
     * Same as saveTermsCallLog but tagged FIRST_OPEN_PIN. It is called right after the PIN
     * activity is started.
     */
    private fun saveOpenPinCallLog() {
        val elapsedTime = System.currentTimeMillis() - viewModel.onboardingStartTime
        val params = HashMap<String, String>()
        params[CallLogKey.ELAPSED_TIME.key] = elapsedTime.toString()
        val report = buildLog(GenericOperation.FIRST_OPEN_PIN, params, this)
        viewModel.logger.verbose("saveOpenPinCallLog report=$report")
        sendLogAsync(report, false)
    }

    /**
     * Works out the OTT activation state from the stored OTT customer information
     */
    private fun getOttState(): ActivationSupport.UserState {
        // Reads the stored OTT customer record, whose customerStatus decides whether the user
        // counts as activated.
        val ottCustomerInfo = viewModel.storageManager.getStatusDao()
        viewModel.logger.verbose("getOttState ottCustomerInfo=${ottCustomerInfo.customerStatus} ${ottCustomerInfo.msisdn}")
        val activated = AccountStatus.ACTIVE == ottCustomerInfo.customerStatus
        viewModel.logger.verbose("getOttState activated=$activated")
        // An OTT state is produced only when OTT is active and the device is not on-net. Every
        // other case yields NONE, which validateOffNet turns into an error screen.
        return if (ShortcutCapabilitiesImpl.isOttActive() && !CommonUtils.isOnNet(this)) {
            // An already ACTIVE customer is mapped to PENDING_USER rather than to a stored state.
            if (activated) {
                viewModel.logger.verbose("getOttState activated")
                ActivationSupport.UserState.PENDING_USER
            } else {
                // The value stored under "otts" must exactly match a UserState name, because
                // valueOf throws IllegalArgumentException otherwise. Null or empty falls back to
                // NEW_USER.
                val storedState = viewModel.storageManager.getStoredValue("otts")
                val state = if (storedState.isNullOrEmpty()) {
                    ActivationSupport.UserState.NEW_USER.name
                } else {
                    storedState
                }
                viewModel.logger.verbose("getOttState state=$state")
                ActivationSupport.UserState.valueOf(state)
            }
        } else {
            viewModel.logger.verbose("getOttState none")
            ActivationSupport.UserState.NONE
        }
    }

    /**
     * Starts the OTT activation flow for the given state, or shows the error screen
     * when there is no OTT state
     */
    private fun validateOffNet(ottState: ActivationSupport.UserState) {
        logger.verbose("validateOffNet ottState=${ottState.name}")
        // NONE shows the WRONG_STATE error in this activity. Any other state is passed by name to
        // OttActivationActivity under extra_ott_state.
        when (ottState) {
            ActivationSupport.UserState.NONE -> {
                logger.verbose("validateOffNet, showing error")
                viewModel.setActivationError(ActivationErrorType.WRONG_STATE)
                showCurrentStateFragment()
            }
            else -> {
                logger.verbose("validateOffNet starting OTT activation flow")
                val intent = Intent(this, OttActivationActivity::class.java)
                intent.putExtra("extra_ott_state", ottState.name)
                NavigationHelper.launchIntent(this, intent, true)
            }
        }
    }

    /**
     * The checks run in order: request failure, missing customer data, missing identity status or
     * primary number, and finally the account status. Every rejection resets activation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: OttCustomerInfoEvent) {
        logger.verbose("handleEvent GetCustomerInfoEvent=${event}")
        if (!event.success) {
            logger.verbose("handleEvent GetCustomerInfoEvent, " +
                "success=${event.success} with errorCode=${event.errorCode}")
            onGetOnNetInfoError(ActivationErrorType.WRONG_STATE, true)
            return
        }

        val customer = event.customerDataItem
        if (customer == null) {
            logger.verbose("handleEvent GetCustomerInfoEvent unable to activate, " +
                "customerDataItem is null")
            onGetOnNetInfoError(ActivationErrorType.NOT_REGISTERED, true)
            return
        }

        if (customer.identityStatus.isNullOrEmpty() ||
            customer.primaryMsisdn.isNullOrEmpty()) {
            logger.verbose("handleEvent GetCustomerInfoEvent unable to activate, " +
                "identityStatus=${customer.identityStatus} primaryMsisdn=${customer.primaryMsisdn}")
            onGetOnNetInfoError(ActivationErrorType.WRONG_STATE, true)
            return
        }

        // The identityStatus string has already been checked as non-empty, so AccountStatus.from
        // always receives text here.
        val accountPin = AccountStatus.from(customer.identityStatus)
        val storageManager = AppManager.getInstance().userSession
        logger.verbose("handleEvent GetCustomerInfoEvent with status=${accountPin.name}")
        when (accountPin) {
            AccountStatus.ACTIVE,
            AccountStatus.CAPPED,
            AccountStatus.PENDING -> {
                // Stores the number and status with an empty first name and date of birth. The KYC
                // step later fills them in.
                if (storageManager.updateAccount(customer.primaryMsisdn ?: "",
                        accountPin, "", "")) {
                    // Continue with obtaining the customer KYC (firstname and date of birth)
                    viewModel.setOnNetInfoStep(OnboardingViewModel.NetInfoStep.DateOfBirth)
                } else {
                    // Store was a failure
                    onGetOnNetInfoError(ActivationErrorType.WRONG_STATE, true)
                }
            }
            // NEW customers get NOT_REGISTERED, which showCurrentStateFragment maps to the
            // visit-agent screen instead of the generic error.
            AccountStatus.NEW -> {
                onGetOnNetInfoError(ActivationErrorType.NOT_REGISTERED, true)
            }
            else -> {
                onGetOnNetInfoError(ActivationErrorType.WRONG_STATE, true)
            }
        }
    }

    /**
     * The error type is stored on the view model before the failure is reported. Customer info
     * failures pass true and reset app activation, while KYC failures pass false and keep it.
     */
    private fun onGetOnNetInfoError(
        errorType: ActivationErrorType,
        resetActivation: Boolean
    ) {
        logger.verbose("onGetOnNetInfoError errorType=${errorType.name}" +
            ", resetActivation=${resetActivation}")
        viewModel.setActivationError(errorType)
        viewModel.handleNetInfoResult(false)
        if (resetActivation) {
            ActivationSupport.resetAppActivation()
        }
    }

    /**
     * An empty or null date of birth is a failure. On success, the number and status stored by the
     * customer info handler are read back and saved together with the KYC name and date of birth.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CustomerKycEvent) {
        logger.verbose("handleEvent GetCustomerKycEvent=${event}")
        val dateOfBirth = event.dateOfBirth ?: ""
        if (dateOfBirth.isEmpty()) {
            onGetOnNetInfoError(ActivationErrorType.WRONG_STATE, false)
        } else {
            val storageManager = AppManager.getInstance().userSession
            val msisdn = storageManager.getIdentifier() ?: ""
            val status = storageManager.getStatusDao().customerStatus
            val firstName = event.firstName ?: ""
            val success =
                storageManager.updateAccount(msisdn, status, firstName, dateOfBirth)
            logger.warning("handleEvent GetCustomerKycEvent, " +
                "stored customerInfo($msisdn, $status, $firstName, $dateOfBirth)" +
                " with success=$success")
            // Only a successful store moves the chain to Complete. A failed store reports
            // WRONG_STATE without resetting activation.
            if (success) {
                viewModel.setOnNetInfoStep(OnboardingViewModel.NetInfoStep.Complete)
            } else {
                // Store was a failure
                onGetOnNetInfoError(ActivationErrorType.WRONG_STATE, false)
            }
        }
    }

    /**
     * Relaunches the phone number task with true as the first argument, pops the fragment back
     * stack, then shows the overlay, which also blocks back presses until it is hidden.
     */
    fun showProgressAndRetrieveMsisdn() {
        logger.verbose("checkPermissionsAndRetrieveMsisdn")
        viewModel.launchGetMsisdnTask(true, !CommonUtils.isLoginRequired(this))
        CommonUtils.popFragmentBackstack(this)
        val progressBar = findViewById<LinearLayout>(R.id.onboardingProgressBar)
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    fun hideProgressBar() {
        val progressBar = findViewById<LinearLayout>(R.id.onboardingProgressBar)
        progressBar.visibility = View.GONE
    }

    fun showCurrentStateFragment() {
        hideProgressBar()
        // A missing error type falls back to GENERIC. Only NOT_REGISTERED gets the agent screen,
        // and every other type goes to GenericErrorFragment.
        val errorType = viewModel.errorType ?: ActivationErrorType.GENERIC
        if (errorType == ActivationErrorType.NOT_REGISTERED) {
            CommonUtils.setFragment(
                this,
                R.id.fragmentContent,
                VisitAgentFragment.newInstance(true),
                true
            )
        } else {
            CommonUtils.setFragment(
                this,
                R.id.fragmentContent,
                GenericErrorFragment.newInstance(errorType),
                true
            )
        }
    }

    fun showActivationError() {
        // Only a Failure result carries a specific SendSmsError. Any other result, including a
        // success or no result yet, is reported as MsisdnTaskUnknownError.
        val taskResult = viewModel.getMsisdnTaskResult
        val sendSmsError =  if (taskResult is MsisdnResult.Failure) {
            taskResult.error
        } else {
            SendSmsError.MsisdnTaskUnknownError()
        }
        val premiumSmsPermissionAlwaysForbid = PremiumSmsUtils
            .isPremiumSmsAllowed(packageName)
        logger.debug("showActivationError isPremiumSmsPermissionAlwaysForbid=" +
            "$premiumSmsPermissionAlwaysForbid ")

        // A true result from isPremiumSmsAllowed leads to the premium SMS screen. Otherwise the
        // overlay is hidden and the retry dialog shows the error.
        if (premiumSmsPermissionAlwaysForbid) {
            showPremiumSmsPermissionError()
        } else {
            hideProgressBar()
            showActivationErrorDialog(sendSmsError)
        }
    }

    /**
     * Shows the premium SMS permission screen when it should be displayed,
     * otherwise the activation error dialog
     */
    private fun showPremiumSmsPermissionError() {
        // With no request manager, the premium SMS screen is never shown and nothing is saved or
        // logged. The dialog path is taken instead.
        hideProgressBar()

        val requestManager = NetworkAppManager.getInstance().requestManager
        val shouldDisplayPremiumSmsError: Boolean
        if (requestManager == null) {
            viewModel.logger.error("shouldDisplaySmsInformationDialog no information dialog: " +
                "request will fail because the request manager isn't initialized")
            shouldDisplayPremiumSmsError = false
        } else {
            val httpsChannel = requestManager.sdkHelper
            val smsChannel = requestManager.smsHelper
            viewModel.logger.verbose("shouldDisplayPremiumSmsErrorDialog httpsChannel=$httpsChannel smsChannel=$smsChannel")
            // Not displayed only when the HTTPS channel is in state 1 or 2 and the SMS channel is in neither 0 nor 1
            shouldDisplayPremiumSmsError = !(httpsChannel != null &&
                (httpsChannel.state == 2 || httpsChannel.state == 1) &&
                smsChannel != null && smsChannel.state != 1 && smsChannel.state != 0)
            // Traced example: with the HTTPS channel in state 2 and the SMS channel in state 3,
            // the expression is false and the dialog is shown. When the screen will show, the flag
            // is saved and a LoginSmsPermissionsError analytics event is logged first.
            if (shouldDisplayPremiumSmsError) {
                viewModel.storageManager.saveSetting("premium_sms_error_displayed", true.toString())
                AnalyticsTracker.logEvent(LoginEvent(LoginEvent.LoginEventType.LoginSmsPermissionsError))
            }
        }
        logger.debug("showPremiumSmsPermissionError shouldDisplayPremiumSmsError=$shouldDisplayPremiumSmsError")

        if (shouldDisplayPremiumSmsError) {
            CommonUtils.setFragment(this, R.id.fragmentContent,
                PremiumSmsPermissionFragment(), true)
        } else {
            showActivationErrorDialog(SendSmsError.MsisdnTaskErrorShouldDisplayPremiumSmsDialog())
        }
    }

    /**
     * The message ends with the error's value so it is visible to the user. The positive button
     * shows the overlay and relaunches the phone number task with true then false.
     */
    fun showActivationErrorDialog(error: SendSmsError) {
        logger.verbose("showActivationErrorDialog $error")
        MessageDialog(
            this,
            title = getString(R.string.onboarding_activation_error_title),
            message = getString(R.string.onboarding_activation_error_message) +
                " Error:${error.value}",
            positiveButtonText = getString(R.string.onboarding_activation_error_button_label),
            positiveListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                findViewById<LinearLayout>(R.id.onboardingProgressBar).visibility = View.VISIBLE
                viewModel.launchGetMsisdnTask(true, false)
            }
        ).show()
    }

    /**
     * Request code 55 acts only while the premium SMS permission error step is current. A retry
     * starts only when isPremiumSmsAllowed returns false and no phone number task is already
     * running, so a second task is never started on top of one still executing. Any other request
     * code is ignored after the super call.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        logger.debug("onActivityResult | requestCode=${requestCode}")
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            55 -> {
                logger.verbose("verifyPremiumSmsPermission onBoardingState=$onBoardingState")
                if (onBoardingState == OnboardingViewModel.OnboardingStep.ActivationErrorPremiumSmsPermission) {
                    if (!PremiumSmsUtils.isPremiumSmsAllowed(packageName)) {
                        if (!viewModel.msisdnTask.isExecuting) {
                            logger.debug("verifyPremiumSmsPermission retrying msisdn task")
                            showProgressAndRetrieveMsisdn()
                        } else {
                            logger.debug("verifyPremiumSmsPermission get msisdn task is already executing")
                        }
                    } else {
                        logger.debug("verifyPremiumSmsPermission permission is set as always forbid")
                    }
                }
            }
        }
    }
}
