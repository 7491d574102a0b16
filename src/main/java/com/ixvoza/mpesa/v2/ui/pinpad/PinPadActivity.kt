/*
 * Runs the PIN entry screen for several flows, chosen by boolean extras in the launching Intent:
 * login, payment request, inactivity re-entry, change PIN, reset PIN, date-of-birth check and PIN
 * validation. onCreate places a PinPadFragment in the container and observes the PinViewModel's
 * pinState, turning each state into a title change, a loading dialog, an error dialog, an
 * ErrorActivity launch or a result that finishes the screen. A second observer turns referral
 * error codes into an action notification. onCreate may then start a biometric prompt and consume
 * a pending dynamic link to register a referral invite. The companion builders set the extras that
 * the flags read.
 */
package com.ixvoza.mpesa.v2.ui.pinpad

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.bundle.action.TranslationItem
import app.calllog.CallLogKey
import app.calllog.GenericOperation
import app.calllog.buildLog
import app.config.CommonUtils
import b.a.a.a.a.c.dashboard.model.ActionNotification
import b.a.a.a.a.c.dashboard.model.DashboardActionData
import app.config.security.DynamicLinks
import app.manager.AppManager
import app.notification.NotificationHelper
import app.pin.BiometricCallback
import app.pin.CancelDialogClickListener
import app.pin.PinPadFragment
import app.pin.PinViewModel
import app.pin.ReferralInviteRegistration
import app.pin.ResetFlagClickListener
import app.config.network.Request
import app.security.prefs.EncryptedPrefsStore
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.storage.AppStorage
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import app.ui.MessageDialog
import app.ui.TimeoutActivity
import app.util.LogUtils
import app.util.buffer.CharArrayHolder
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import app.pin.PinPadState as State
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.util.concurrent.Executor
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

/**
 * Extends TimeoutActivity. onCreate turns its timeout off for the login, inactivity, date-of-birth
 * and reset flows, and leaves it on for change PIN, payment and validation.
 */
class PinPadActivity : TimeoutActivity() {

    /**
     * Executor for biometric request.
     */
    private lateinit var executor: Executor
    /**
     * Object for biometric request.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    /**
     * Built only when useBiometrics is true in onCreate. Being lateinit, reading it on any other
     * path throws UninitializedPropertyAccessException.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Resolved through Koin on first access, without synchronisation. onCreate reads it before
     * super.onCreate, so the view model exists before the fragment or any observer is set up.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PinViewModel>()
    }
    /**
     * Read once, when the activity is constructed. If it is null, the fingerprint check in
     * onCreate cannot equal "true", so biometrics are skipped.
     */
    val preferences: AppStorage? = AppManager.getInstance().userSession

    /**
     * Defaults to true when the extra or the extras bundle is missing, so a bare Intent is treated
     * as a login. createPinRequestIntent and createValidatePinIntent leave this extra unset, so it
     * stays true for those too.
     */
    private val loginFlag: Boolean by lazy {
        intent?.extras?.getBoolean("isLogin", true) ?: true
    }
    private val paymentFlag: Boolean by lazy {
        intent?.extras?.getBoolean("pinForRequest", false) ?: false
    }
    /**
     * Set by launchers outside this class. It selects the inactivity title on ENTER, turns the
     * timeout off, and makes back press finish the whole affinity.
     */
    private val inactivityFlag: Boolean by lazy {
        intent?.extras?.getBoolean("isInactivity", false) ?: false
    }
    /**
     * When true, onCreate shows the incorrect-PIN dialog at once, before any PIN is entered.
     */
    private val showIncorrectPinOnStart: Boolean by lazy {
        intent?.extras?.getBoolean("incorrectPin", false) ?: false
    }
    private val changePinFlag: Boolean by lazy {
        intent?.extras?.getBoolean("isChangePin", false) ?: false
    }
    private val resetPinFlag: Boolean by lazy {
        intent?.extras?.getBoolean("isResetPin", false) ?: false
    }
    private val dobFlag: Boolean by lazy {
        intent?.extras?.getBoolean("isDob", false) ?: false
    }
    /**
     * Set only by createValidatePinIntent. It changes how UNSUCCESSFUL and CHANGE_ERROR are
     * handled when skipErrorFlag is false.
     */
    private val pinVerifyFlag: Boolean by lazy {
        intent?.extras?.getBoolean("validatePin", false) ?: false
    }
    /**
     * Read from "handleErrors". Example: createValidatePinIntent(ctx) sets it to true, so
     * pinVerifyFlag && !skipErrorFlag is false and errors go through the general ErrorActivity
     * branch. With skipSpecificErrors = false, any error other than a wrong PIN finishes with
     * RESULT_CANCELED and puts the raw code in "extraData".
     */
    private val skipErrorFlag: Boolean by lazy {
        intent?.extras?.getBoolean("handleErrors", false) ?: false
    }
    /**
     * Empty when no extra was given. It is passed to setDateOfBirth at start and again on retry
     * after a wrong PIN in the date-of-birth flow.
     */
    private val dateOfBirth: String by lazy {
        intent?.extras?.getString("dateOfBirth", "") ?: ""
    }

    /**
     * Read-only public views of the lazy flags, so other classes can query the current flow.
     */
    val isInactivity: Boolean get() = inactivityFlag
    val isPayment: Boolean get() = paymentFlag
    val isChangePin: Boolean get() = changePinFlag
    val isResetPin: Boolean get() = resetPinFlag
    val isLogin: Boolean get() = loginFlag
    val isDobFlow: Boolean get() = dobFlag

    /**
     * Called only for the change, reset and date-of-birth flows. The up arrow is hidden, so the
     * close menu item is the way to leave from the toolbar.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * The close menu is inflated only for change or reset. Clearing first keeps a single copy if
     * the menu is rebuilt.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (isChangePin || isResetPin) {
            menu?.clear()
            menuInflater.inflate(R.menu.menu_close_white, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The close item goes through onBackPressed, so it sets the same result codes as the back
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * What retry does depends on the flow. Change and reset restart through resetPinFlow(true),
     * and the date-of-birth flow submits the same date again. Any other flow sets RESULT_CANCELED
     * and dismisses the dialog but keeps the activity open, so the user can type again. cancelable
     * = false forces a choice through the button.
     */
    private fun showIncorrectPinDialog() {
        MessageDialog(
                context = this,
                title = getString(R.string.error_account_incorrect_pin_title),
                message = getString(R.string.error_account_incorrect_pin_description),
                positiveButtonText = getString(R.string.dialog_popup_retry_label),
                positiveListener = DialogInterface.OnClickListener { dialog, _ ->
                    if (isChangePin || isResetPin) {
                        viewModel.resetPinFlow(true)
                    } else if (isDobFlow) {
                        viewModel.setDateOfBirth(dateOfBirth)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                        dialog.dismiss()
                    }
                },
                cancelable = false
        ).show()
    }

    /**
     * Every startActivityForResult in this class uses request code 2, so only ErrorActivity
     * results are handled here. A result of 2 restarts the change, reset or date-of-birth flow.
     * RESULT_FIRST_USER cancels and closes this screen. Any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                when (resultCode) {
                    2 -> {
                        if (isChangePin || isResetPin || isDobFlow) {
                            viewModel.resetPinFlow(true)
                        }
                    }
                    Activity.RESULT_FIRST_USER -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Order matters: change PIN is checked before inactivity, so a change-PIN back press always
     * reports RESULT_CANCELED. Inactivity also closes the activities below in the same affinity.
     * Every other flow, reset included, reports RESULT_FIRST_USER. super.onBackPressed then
     * finishes this activity in all cases.
     */
    override fun onBackPressed() {
        when {
            isChangePin -> setResult(Activity.RESULT_CANCELED)
            isInactivity -> ActivityCompat.finishAffinity(this)
            else -> setResult(Activity.RESULT_FIRST_USER)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the first-login report on SUCCESS measures from the moment
        // the activity was created. Example: set at 1,000 ms and SUCCESS at 4,500 ms gives an
        // elapsed time of 3500.
        viewModel.lastEventTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_pad)

        if (isLogin || isInactivity || isDobFlow || isResetPin) {
            disableTimeout()
        }

        // A null state is skipped. Every other state first dismisses any loading dialog, so a
        // VERIFYING dialog is always cleared by the state that follows it.
        viewModel.pinState.observe(
                this,
                Observer {
                    it?.let { state ->
                        dismissLoadingDialog()
                        when (state) {
                            // ENTER changes the title only for inactivity. Other flows keep the
                            // title from the layout.
                            State.ENTER -> if (isInactivity) {
                                findViewById<LibTextView>(R.id.pinPadTitle).text = getString(R.string.inactivity_pin_pad_title)
                            }
                            State.VERIFYING -> showLoadingDialog(getString(R.string.dialog_message_verifying_your_pin))
                            State.CHANGE_ENTER -> {
                                // Tells the view model that a change or reset is in progress
                                // before the user enters the current PIN.
                                viewModel.isChangingPin = true
                                findViewById<LibTextView>(R.id.pinPadTitle).text = getString(
                                        if (isResetPin) R.string.reset_pin_pin_pad_title else R.string.change_pin_pin_pad_title)
                            }
                            State.CHANGE_NEW -> findViewById<LibTextView>(R.id.pinPadTitle).text = getString(
                                    if (isResetPin) R.string.activate_pin_new_pin_pad_title else R.string.change_pin_new_pin_pad_title)
                            State.CHANGE_NEW_CONFIRM -> findViewById<LibTextView>(R.id.pinPadTitle).text = getString(
                                    if (isResetPin) R.string.activate_pin_confirm_pin_pad_title else R.string.change_pin_confirm_pin_pad_title)
                            State.CHANGE_VERIFYING -> {
                                showLoadingDialog(getString(R.string.dialog_message_verifying_change_pin))
                                viewModel.logger.d("performChangeCustomerPinRequest")
                                // The three PIN values go into secure storage under keys starting
                                // with a literal dollar sign before sendRequest issues the change
                                // request. The backslash only stops Kotlin from reading the dollar
                                // sign as a string template.
                                viewModel.storageManager.storeSecureValue("\$CHANGE_PIN_CONFIRM", viewModel.confirmPin)
                                viewModel.storageManager.storeSecureValue("\$CHANGE_PIN_NEW", viewModel.confirmPin)
                                viewModel.storageManager.storeSecureValue("\$CHANGE_PIN_OLD", viewModel.firstPin)
                                CommonUtils.sendRequest(Request.RequestMethod.REQUEST_CHANGE_CUSTOMER_PIN, showLoading = true)
                            }
                            State.CHANGE_MISMATCH -> {
                                dismissLoadingDialog()
                                // Shown when the new PIN and its confirmation differ.
                                // ResetFlagClickListener handles the retry, and the dialog cannot
                                // be dismissed by tapping outside.
                                MessageDialog(
                                        context = this,
                                        title = getString(R.string.error_account_incorrect_pin_title),
                                        message = getString(R.string.change_pin_mismatch_description),
                                        positiveButtonText = getString(R.string.dialog_popup_retry_label),
                                        positiveListener = ResetFlagClickListener(this),
                                        cancelable = false
                                ).show()
                            }
                            // Both states share one handler. In the validation flow with specific
                            // errors not skipped, only a wrong PIN stays on this screen, and every
                            // other code is returned to the caller. All other flows route through
                            // ErrorCodeMapper to either the dialog or ErrorActivity.
                            State.UNSUCCESSFUL, State.CHANGE_ERROR -> {
                                dismissLoadingDialog()
                                if (pinVerifyFlag && !skipErrorFlag) {
                                    if (ErrorCodeMapper.parseErrorCode(viewModel.errorCode) == ErrorCode.WRONG_PIN) {
                                        showIncorrectPinDialog()
                                    } else {
                                        Intent().apply {
                                            putExtra("extraData", viewModel.errorCode)
                                        }.also { errorIntent ->
                                            setResult(RESULT_CANCELED, errorIntent)
                                            finish()
                                        }
                                    }
                                } else {
                                    when (ErrorCodeMapper.parseErrorCode(viewModel.errorCode)) {
                                        ErrorCode.WRONG_PIN -> showIncorrectPinDialog()
                                        // A change-PIN mismatch sends the fixed code "change_pin",
                                        // not the raw server code. Both ErrorActivity launches use
                                        // request code 2, so their results come back to
                                        // onActivityResult.
                                        ErrorCode.CHANGE_PIN_MISMATCH -> startActivityForResult(
                                                Intent(this, ErrorActivity::class.java).apply {
                                                    putExtra("extra_error_code", "change_pin")
                                                    putExtra("error_extra_info", null as String?)
                                                    putExtra("error_extra_bundle", null as Bundle?)
                                                    putExtra("error_extra_inactivity", true)
                                                    putExtra("transaction_type", "")
                                                    putExtra("force_done", false)
                                                }, 2)
                                        else -> startActivityForResult(
                                                Intent(this, ErrorActivity::class.java).apply {
                                                    putExtra("extra_error_code", viewModel.errorCode)
                                                    putExtra("error_extra_info", null as String?)
                                                    putExtra("error_extra_bundle", null as Bundle?)
                                                    putExtra("error_extra_inactivity", true)
                                                    putExtra("transaction_type", "")
                                                    putExtra("force_done", false)
                                                }, 2)
                                    }
                                }
                            }
                            State.ACTIVATE_START -> findViewById<LibTextView>(R.id.pinPadTitle).text = getString(R.string.activate_pin_pin_pad_title)
                            State.ACTIVATE_NEW -> findViewById<LibTextView>(R.id.pinPadTitle).text = getString(R.string.activate_pin_new_pin_pad_title)
                            State.ACTIVATE_CONFIRM -> findViewById<LibTextView>(R.id.pinPadTitle).text = getString(R.string.activate_pin_confirm_pin_pad_title)
                            State.ACTIVATE_VERIFYING -> showLoadingDialog(getString(R.string.activate_account_pin_loading))
                            // Any code other than WRONG_PIN reaches ErrorActivity. A code that
                            // does not map to ACTIVATION_FAILED is replaced by the
                            // ACTIVATION_FAILED name, so the raw code is sent only when it already
                            // maps to that value. The inactivity extra is false here, unlike the
                            // other error launches.
                            State.ACTIVATE_ERROR -> {
                                dismissLoadingDialog()
                                when (ErrorCodeMapper.parseErrorCode(viewModel.errorCode)) {
                                    ErrorCode.ACTIVATION_FAILED -> {
                                        startActivityForResult(
                                                Intent(this, ErrorActivity::class.java).apply {
                                                    putExtra("extra_error_code", viewModel.errorCode)
                                                    putExtra("error_extra_info", null as String?)
                                                    putExtra("error_extra_bundle", null as Bundle?)
                                                    putExtra("error_extra_inactivity", false)
                                                    putExtra("transaction_type", "")
                                                    putExtra("force_done", false)
                                                }, 2)
                                        finish()
                                    }
                                    ErrorCode.WRONG_PIN -> showIncorrectPinDialog()
                                    else -> {
                                        startActivityForResult(
                                                Intent(this, ErrorActivity::class.java).apply {
                                                    putExtra("extra_error_code", ErrorCode.ACTIVATION_FAILED.name)
                                                    putExtra("error_extra_info", null as String?)
                                                    putExtra("error_extra_bundle", null as Bundle?)
                                                    putExtra("error_extra_inactivity", false)
                                                    putExtra("transaction_type", "")
                                                    putExtra("force_done", false)
                                                }, 2)
                                        finish()
                                    }
                                }
                            }
                            // Both account states launch ErrorActivity with fixed codes through
                            // startActivity, so no result comes back and this screen stays
                            // underneath.
                            State.WRONG_ACCOUNT_STATE -> {
                                startActivity(
                                        Intent(this, ErrorActivity::class.java).apply {
                                            putExtra("extra_error_code", "TP40046")
                                            putExtra("error_extra_info", null as String?)
                                            putExtra("error_extra_bundle", null as Bundle?)
                                            putExtra("error_extra_inactivity", true)
                                            putExtra("transaction_type", "")
                                            putExtra("force_done", false)
                                        })
                            }
                            State.ACCOUNT_BLOCK -> {
                                startActivity(
                                        Intent(this, ErrorActivity::class.java).apply {
                                            putExtra("extra_error_code", "IC40249")
                                            putExtra("error_extra_info", null as String?)
                                            putExtra("error_extra_bundle", null as Bundle?)
                                            putExtra("error_extra_inactivity", true)
                                            putExtra("transaction_type", "")
                                            putExtra("force_done", false)
                                        })
                            }
                            // Shown on a first login without a fast connection.
                            // CancelDialogClickListener decides what the retry button does.
                            State.FIRST_LOGIN_NO_FAST_CONN -> {
                                val errorDialog = MessageDialog(
                                        context = this,
                                        title = getString(R.string.error_first_login_fast_connection_required_title),
                                        message = getString(R.string.error_first_login_fast_connection_required_description),
                                        positiveButtonText = getString(R.string.dialog_popup_retry_label),
                                        positiveListener = CancelDialogClickListener(this),
                                        cancelable = false
                                )
                                errorDialog.show()
                            }
                            State.SUCCESS -> {
                                // Treats success as user activity before the screen decides where
                                // to go next.
                                onUserInteraction()

                                // Any flow flag, or isLogin being false, returns RESULT_OK to the
                                // caller. Only a plain login opens the dashboard. Example:
                                // createIntent(ctx, false) makes !isLogin true, so the screen
                                // finishes with RESULT_OK and no dashboard.
                                if (isPayment || isInactivity || isChangePin || isResetPin || isDobFlow || !isLogin) {
                                    // Only the payment flow hands the PIN out. The other flows
                                    // return just the result code.
                                    if (isPayment) {
                                        // Posts the entered PIN on the event bus for the waiting payment flow
                                        EventBus.getDefault().post(CharArrayHolder((viewModel.pinCode.value as CharArray)))
                                    }
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    // Runs only when the notification prompt capability is on. If
                                    // the app's channel is disabled, the screen count goes up by
                                    // one (stored 2 becomes 3). If it is enabled, the count is set
                                    // to -1.
                                    if (ShortcutCapabilitiesImpl.isNotificationPromptEnabled()) {
                                        val channelId = getString(R.string.notifications_channel_id)
                                        if (!CommonUtils.areNotificationsEnabled(this@PinPadActivity, channelId)) {
                                            NotificationHelper.log.e("incrementCount")
                                            EncryptedPrefsStore.putValue(this@PinPadActivity, "SPrefNotificationScreenCount", NotificationHelper.getScreenShowCount(this@PinPadActivity) + 1)
                                        } else {
                                            NotificationHelper.log.e("resetCount")
                                            EncryptedPrefsStore.putValue(this@PinPadActivity, "SPrefNotificationScreenCount", -1)
                                        }
                                    }

                                    // Reports the time to the first home screen only once
                                    if (viewModel.storageManager.getStoredValue("first_login") == null) {
                                        // Measured from the lastEventTime stamped at the top of
                                        // onCreate.
                                        val elapsedTime = System.currentTimeMillis() - viewModel.lastEventTime
                                        val params = HashMap<String, String>()
                                        params[CallLogKey.ELAPSED_TIME.key] = elapsedTime.toString()
                                        val report = buildLog(GenericOperation.FIRST_OPEN_HOME, params, this@PinPadActivity)
                                        LogUtils.logReport("saveOpenHomeCallLog report=", report, viewModel.logger, report, false)
                                        // Storing the string "true" makes the null check fail on
                                        // later logins, so the report is logged once per storage
                                        // lifetime.
                                        viewModel.storageManager.storeValue("first_login", true.toString())
                                    }
                                    // The dashboard starts before this screen finishes, so the
                                    // user never sees the activity underneath.
                                    startActivity(Intent(this@PinPadActivity, DashboardActivity::class.java))
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                            // A forced reset replaces this screen, and pressing back from
                            // PinResetActivity does not return here.
                            State.FORCE_PIN_RESET -> {
                                startActivity(Intent(this, PinResetActivity::class.java))
                                finish()
                            }
                            // Forgot-PIN opens on top without finishing, so back returns to the
                            // PIN pad.
                            State.FORGOT_PIN -> {
                                startActivity(Intent(this, ForgotPinActivity::class.java))
                            }
                            else -> {
                            }
                        }
                    }
                }
        )
        // Only the three offer errors produce an action. Blacklisted and already-accepted share
        // the same action and texts. The notification is kept in lastNotification and shown.
        viewModel.referralCodeData.observe(this, Observer {
            val errorCode = ErrorCodeMapper.parseErrorCode(it)
            // actionType stays null for any other code, and the let block below then does nothing.
            var actionType: ActionType? = null
            var title = ""
            var description = ""

            when (errorCode) {
                ErrorCode.REFERRALS_ALREADY_INVITED -> {
                    actionType = ActionType.REFERRAL_CAMPAIGN_ALREADY_INVITED
                    title = getString(R.string.referral_register_error_already_a_user_title)
                    description = getString(R.string.referral_register_error_already_a_user_description)
                }
                ErrorCode.REFERRALS_CAMPAIGN_EXPIRED -> {
                    actionType = ActionType.REFERRAL_CAMPAIGN_EXPIRED
                    title = getString(R.string.referral_register_error_expired_campaign_title)
                    description = getString(R.string.referral_register_error_expired_campaign_description)
                }
                ErrorCode.REFERRALS_INVITE_DUPLICATED -> {
                    actionType = ActionType.REFERRAL_CAMPAIGN_ALREADY_INVITED
                    title = getString(R.string.referral_register_error_already_a_user_title)
                    description = getString(R.string.referral_register_error_already_a_user_description)
                }
                else -> {
                }
            }

            // it here is the chosen ActionType. It becomes the native flow target of the dashboard
            // action carried by the notification.
            actionType?.let {
                val data = DashboardActionData(ActionTarget.NATIVE, flow = it)
                val actionNotification = ActionNotification(TranslationItem.TranslationLanguages(), TranslationItem.TranslationLanguages(), data)
                val notification = NotificationHelper.buildActionNotification(this, title, description, actionNotification)
                // The notification is kept in lastNotification before it is shown, so other code
                // can reach it after this screen closes.
                NotificationHelper.lastNotification = notification
                CommonUtils.showNotification(notification, this, NotificationHelper.NotificationType.ActionNotification.id)
            }
        })
        // Set from the payment flag before the fragment is added, so the fragment sees the final
        // value.
        viewModel.isTemporarySave = isPayment

        val fragmentManager: FragmentManager = supportFragmentManager
        // replace swaps out any fragment restored after recreation, so the container holds exactly
        // one PinPadFragment.
        fragmentManager.commit {
            replace(R.id.container, PinPadFragment())
        }

        // Runs after the fragment is committed, so the dialog appears over the pad.
        if (showIncorrectPinOnStart) {
            showIncorrectPinDialog()
        }

        if (isChangePin || isResetPin) {
            setupToolbar()
            // Posted after the view model's first ENTER, so it is not overwritten by it; the
            // observer then sets the change or reset title.
            viewModel.pinState.postValue(State.CHANGE_ENTER)
        }

        // Passes the date to the view model right away. The same date is sent again on retry after
        // a wrong PIN.
        if (isDobFlow) {
            setupToolbar()
            viewModel.setDateOfBirth(dateOfBirth)
        }

        // All three must hold: the device supports biometrics, the stored "fingerprint_enable"
        // string is "true", and the flow is login, payment or inactivity. Change, reset and
        // date-of-birth flows always use the typed PIN.
        val useBiometrics = if (ShortcutCapabilitiesImpl.isBiometricAvailable(this)) {
            preferences?.getStoredValue("fingerprint_enable") == true.toString() && (isLogin || isPayment || isInactivity)
        } else {
            false
        }

        if (useBiometrics) {
            // Execute biometric authentication
            executor = ContextCompat.getMainExecutor(this)
            biometricPrompt = BiometricPrompt(this, executor, BiometricCallback(this))

            val subtitle = when {
                isLogin || isInactivity -> getString(R.string.biometrics_prompt_authorise_pin)
                isPayment -> getString(R.string.biometrics_prompt_authorise_payment)
                else -> null
            }
            // BiometricPrompt needs a negative button text when device credentials are not
            // allowed. That button returns the user to the typed PIN.
            // setConfirmationRequired(true) asks for an explicit confirm after a passive match.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(CommonUtils.getAuthenticationTypeString(this))
                    .setSubtitle(subtitle)
                    .setConfirmationRequired(true)
                    .setDeviceCredentialAllowed(false)
                    .setNegativeButtonText(getString(R.string.biometrics_prompt_use_pin_button))
                    .build()
            biometricPrompt.authenticate(promptInfo)
        }

        // The pending link is cleared once read, so a later onCreate does not register the same
        // invite again. Registration runs only when both "inviter" and "campaignId" are present.
        // viewModelScope keeps it running across configuration changes until the view model is
        // cleared.
        DynamicLinks.baseUri?.also {
            viewModel.logger.e("handlePendingDynamicLink queryParameterNames=${it.queryParameterNames}")
            val inviter = it.getQueryParameter("inviter")
            val campaignId = it.getQueryParameter("campaignId")
            DynamicLinks.baseUri = null
            if (inviter != null && campaignId != null) {
                viewModel.viewModelScope.launch {
                    ReferralInviteRegistration(viewModel, campaignId, inviter).register()
                }
            }
        }
    }

    companion object {
        /**
         * Builds a login Intent by default. Passing isLogin = false makes SUCCESS return RESULT_OK
         * instead of opening the dashboard.
         */
        fun createIntent(context: Context, isLogin: Boolean = true): Intent =
                Intent(context, PinPadActivity::class.java).apply {
                    putExtra("isLogin", isLogin)
                }

        /**
         * Sets only the payment extra. On SUCCESS the entered PIN is posted on the EventBus, and
         * the typed-in PIN is kept only temporarily.
         */
        fun createPinRequestIntent(context: Context): Intent =
                Intent(context, PinPadActivity::class.java).apply {
                    putExtra("pinForRequest", true)
                }


        /**
         * skipSpecificErrors is stored as "handleErrors". Its default of true sends all failures
         * through the general ErrorActivity path, not back to the caller.
         */
        fun createValidatePinIntent(context: Context, skipSpecificErrors: Boolean = true): Intent =
                Intent(context, PinPadActivity::class.java).apply {
                    putExtra("validatePin", true)
                    putExtra("handleErrors", skipSpecificErrors)
                }
    }
}
