/*
 * Drives a PIN pad as a state machine. Key presses collect digits in pinCode, and submitPin routes
 * the finished PIN by mode flags (temporary save, PIN change, activation or plain login), then
 * moves pinState forward for the screen to observe. Login and activation requests go out through
 * CommonUtils.performMethodAction. Their results come back as sticky EventBus events, and each
 * handler consumes its event and maps it to a PinPadState. The instance registers with EventBus
 * when built and unregisters in onCleared, and firstPin, confirmPin, errorCode and the request
 * flags carry state between these calls.
 */
package app.pin

import android.content.ContentValues
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.network.Request
import app.calllog.CallLogKey
import app.calllog.GenericOperation
import app.calllog.Outcome
import app.calllog.buildLog
import app.config.AppConfig
import app.config.CommonUtils
import app.config3.ConfigActionCallback
import app.dashboard2.BaseViewModel
import app.event.result.BooleanStatusEvent
import app.event.result.ReferralCampaignRegisterInviteEvent
import app.config.event.CustomerLoginEvent
import app.manager.AppManager
import app.network.offer.bundle.ActivateCustomerListener.ActivateEvent
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.storage.AppStorage
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import app.util.LogUtils
import com.ixvoza.mpesa.v2.MPesaApplication
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import java.util.Arrays
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * storageManager receives the secure activation PINs and saved settings; getContext is invoked
 * each time a Context is needed, so none is held by this class.
 */
class PinViewModel(val storageManager: AppStorage,
                   private val getContext: () -> Context) : BaseViewModel(),
    ConfigActionCallback {

    /**
     * submitPin checks this flag first, so a temporary save wins over isChangingPin and
     * isActivating when more than one is set.
     */
    internal var isTemporarySave = false
    internal var isChangingPin = false

    internal var isActivating = false


    var lastEventTime = 0L
    /**
     * appendPinDigit writes this with value, but clearPin uses postValue, so a clear only lands on
     * a later main-thread pass.
     */
    @JvmField internal var pinCode = MutableLiveData<CharArray>()
    /**
     * submitPin and the handlers branch on pinState.value, which is the last delivered state, not
     * one still posted and pending.
     */
    @JvmField internal var pinState = MutableLiveData<PinPadState>()
    /**
     * Reaching this length auto-submits only when hasVariablePin is false.
     */
    @JvmField internal val pinLength = 4

    /**
     * In the change flow this holds the current PIN; in activation it is stored as the old PIN.
     */
    internal var firstPin = charArrayOf()
    internal var confirmPin = charArrayOf()
    /**
     * Holds the error code of the last failed login, PIN change or activation result.
     */
    var errorCode = ""
    @set:JvmName("setDateOfBirthP") internal var dateOfBirth = ""
    /**
     * Read once at construction; with fast login, activation begins at ACTIVATE_START and asks for
     * one extra PIN before the new one.
     */
    val isFastLogin = ShortcutCapabilitiesImpl.isFastLoginEnabled()
    internal val referralCode = MutableLiveData<String>()
    var referralCodeData: LiveData<String> = referralCode
    /**
     * Stays null unless the config value is positive; appendPinDigit stops growing the PIN at this
     * size.
     */
    private var maxPinSize: Int? = null
    @JvmField internal var hasVariablePin = false
    /** Set once this pad has asked for a login; only then is a login result its own. */
    private var loginRequested = false
    /** Set once this pad has asked for an activation; only then is an activation result its own. */
    private var activationRequested = false

    /**
     * Example: VARIABLE_PIN_ENABLED_MAX_SIZE of 6 gives maxPinSize 6 and variable mode; 0 or less
     * keeps the fixed 4-digit pad.
     */
    init {
        pinState.postValue(PinPadState.ENTER)
        AppConfig.getIntValue("VARIABLE_PIN_ENABLED_MAX_SIZE").apply {
            if (this > 0) {
                maxPinSize = this
                hasVariablePin = true
            }
        }
        // Registering delivers any sticky results at once; the guards in each handler drop those
        // this pad did not ask for.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    fun clearPin() {
        pinCode.postValue(charArrayOf())
    }

    fun submitPin() {
        // A pinCode that was never set is treated as an empty PIN.
        val pin = pinCode.value ?: charArrayOf()
        when {
            isTemporarySave -> {
                repository.debug("saveUserPinTemporarily")
                CommonUtils.storePinCode(getContext(), pin)
                pinState.postValue(PinPadState.SUCCESS)
            }

            isChangingPin -> {
                repository.debug("changePinCode")
                // Path is CHANGE_ENTER, CHANGE_NEW, CHANGE_NEW_CONFIRM, then CHANGE_VERIFYING; a
                // submit in any other state gives UNSUCCESSFUL.
                when (pinState.value) {
                    PinPadState.CHANGE_ENTER -> {
                        repository.debug("changePinCode current PIN inserted")
                        firstPin = pin
                        pinState.postValue(PinPadState.CHANGE_NEW)
                        clearPin()
                    }

                    PinPadState.CHANGE_NEW -> {
                        repository.debug("changePinCode new PIN inserted")
                        confirmPin = pin
                        pinState.postValue(PinPadState.CHANGE_NEW_CONFIRM)
                        clearPin()
                    }

                    PinPadState.CHANGE_NEW_CONFIRM -> {
                        repository.debug("changePinCode new PIN confirmation inserted")
                        if (confirmPin.contentEquals(pin)) {
                            // No request is sent here; the PIN-change result arrives as a
                            // BooleanStatusEvent, which is taken only while this state is current.
                            pinState.postValue(PinPadState.CHANGE_VERIFYING)
                        } else {
                            pinState.postValue(PinPadState.CHANGE_MISMATCH)
                            clearPin()
                        }
                    }
                    else -> pinState.postValue(PinPadState.UNSUCCESSFUL)
                }
            }

            isActivating -> {
                repository.info("activateAccount")
                // Path is ACTIVATE_START (fast login only), ACTIVATE_NEW, ACTIVATE_CONFIRM, then
                // ACTIVATE_VERIFYING.
                when (pinState.value) {
                    PinPadState.ACTIVATE_START -> {
                        repository.info("activateAccount start PIN inserted")
                        firstPin = pin
                        pinState.postValue(PinPadState.ACTIVATE_NEW)
                        clearPin()
                    }
                    PinPadState.ACTIVATE_NEW -> {
                        repository.info("activateAccount new PIN inserted")
                        confirmPin = pin
                        // Without fast login there is no start step, so both stored PINs end up
                        // holding the new digits.
                        if (!isFastLogin) {
                            firstPin = pin
                        }
                        pinState.postValue(PinPadState.ACTIVATE_CONFIRM)
                        clearPin()
                    }
                    PinPadState.ACTIVATE_CONFIRM -> {
                        repository.info("activateAccount confirm new PIN inserted")
                        if (confirmPin.contentEquals(pin)) {
                            pinState.postValue(PinPadState.ACTIVATE_VERIFYING)
                            repository.info("performActivateCustomer")
                            // The leading dollar sign is escaped, so the key holds a literal "$";
                            // both PINs are stored before the request is made.
                            storageManager.storeSecureValue("\$ACTIVATION_PIN_CONFIRM", confirmPin)
                            storageManager.storeSecureValue("\$ACTIVATION_PIN_OLD", firstPin)
                            val values = ContentValues()
                            if (dateOfBirth.isNotEmpty()) {
                                values.put("dateOfBirth", dateOfBirth)
                            }
                            // Set before the request so the matching ActivateEvent is accepted by
                            // its handler.
                            activationRequested = true
                            CommonUtils.performMethodAction(
                                Request.RequestMethod.REQUEST_ACTIVATE_CUSTOMER, values,
                                null, true, 4)
                        } else {
                            // A mismatch reuses the change-flow state; resetPinFlow then returns
                            // an activating pad to ACTIVATE_NEW.
                            pinState.postValue(PinPadState.CHANGE_MISMATCH)
                        }
                        clearPin()
                    }
                    else -> pinState.postValue(PinPadState.UNSUCCESSFUL)
                }
            }

            else -> {
                // With no mode flag set, the entry is a plain login and is not saved first.
                performPinValidation(pin, false)
            }
        }
    }

    /**
     * Called with true after a successful activation or PIN change, and with false after a plain
     * login succeeds.
     */
    fun onLoginSucceeded(isActivation: Boolean) {
        pinState.postValue(PinPadState.SUCCESS)
        val appManager = AppManager.getInstance()
        appManager.userSession.deleteValue("LOGIN")
        if (ShortcutCapabilitiesImpl.isPinStorageEnabled(MPesaApplication.getInstance())) {
            // After activation or a PIN change saves the new PIN; otherwise whatever digits
            // pinCode still holds from the last entry.
            val pin = if (isActivation) confirmPin else pinCode.value ?: charArrayOf()
            storageManager.saveSetting("ekp", String(pin))
        }
        if (isActivation) {
            // Logs in with the new PIN; isActivation true keeps performPinValidation from posting
            // VERIFYING over SUCCESS.
            performPinValidation(confirmPin, true)
        }
    }

    /**
     * The confirmPin parameter shadows the property, so the PIN validated is always the argument
     * passed in.
     */
    fun performPinValidation(confirmPin: CharArray, isActivation: Boolean) {
        repository.debug("performPinValidation")
        // With no "first_login" value stored, the login needs bandwidth of at least
        // MIN_CONNECTION_SPEED_KBPS; once a value exists the check is skipped.
        val shouldConnectionBeFast = storageManager.getStoredValue(
            "first_login") == null
        if (!shouldConnectionBeFast || CommonUtils.hasNetworkWithBandwidth(getContext(),
                AppConfig.getIntValue("MIN_CONNECTION_SPEED_KBPS"))) {
            // The PIN is stored through CommonUtils before storageManager is cleared, so the clear
            // runs after this write.
            CommonUtils.storePinCode(getContext(), confirmPin)
            storageManager.clear()
            // Set just before the query, which lets handleEvent(CustomerLoginEvent) act on the
            // next login result.
            loginRequested = true
            CommonUtils.performMethodAction(
                Request.RequestMethod.QUERY_CUSTOMER_BALANCE,
                null,
                hashMapOf("sendActivationToken" to true.toString()),
                true,
                2)
            if (!isActivation) {
                pinState.postValue(PinPadState.VERIFYING)
            }
        } else {
            repository.warn("performPinValidation this is the first login, but there is no fast connection")
            pinState.postValue(PinPadState.FIRST_LOGIN_NO_FAST_CONN)
        }
    }

    /**
     * An activating pad always restarts at ACTIVATE_NEW, even with fast login; otherwise
     * isChangePin false goes to CHANGE_NEW and keeps firstPin.
     */
    fun resetPinFlow(isChangePin: Boolean) {
        if (isActivating) {
            pinState.postValue(PinPadState.ACTIVATE_NEW)
        } else {
            if (isChangePin) {
                pinState.postValue(PinPadState.CHANGE_ENTER)
            } else {
                pinState.postValue(PinPadState.CHANGE_NEW)
            }
        }
        clearPin()
    }

    /**
     * Switches the pad into activation mode; the date is sent with the activation request only
     * when it is not empty.
     */
    internal fun setDateOfBirth(dOfBirth: String) {
        dateOfBirth = dOfBirth
        isActivating = true
        if (isFastLogin) {
            pinState.postValue(PinPadState.ACTIVATE_START)
        } else {
            pinState.postValue(PinPadState.ACTIVATE_NEW)
        }
    }

    /**
     * Example: fixed mode with "1234" and a new '5' starts over as "5"; variable mode never
     * auto-submits, so the caller must call submitPin.
     */
    internal fun appendPinDigit(newValue: CharArray) {
        // A complete fixed-length PIN starts over; a PIN at the variable maximum is kept unchanged
        val pin = (pinCode.value ?: charArrayOf()).let {
            if (it.size == pinLength && !hasVariablePin) {
                charArrayOf()
            } else if (it.size == maxPinSize) {
                // The same array is written back so observers are notified even though nothing was
                // added.
                pinCode.value = it
                return
            } else {
                it
            }
        }
        // Copies the old digits and appends newValue, which may hold more than one character.
        val newPin = Arrays.copyOf(pin, pin.size + newValue.size)
        System.arraycopy(newValue, 0, newPin, pin.size, newValue.size)
        pinCode.value = newPin
        if (newPin.size == pinLength && !hasVariablePin) {
            submitPin()
        }
    }

    /**
     * Sticky, so the last CustomerLoginEvent posted before registration is delivered on register;
     * it is used up then. A result is taken only by a pad that has asked for a login, so a later
     * pad takes neither an older result nor another screen's.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(customerLoginEvent: CustomerLoginEvent) {
        // The event is removed before the flag check, so an unrequested result is dropped, not
        // kept for later.
        EventBus.getDefault().removeStickyEvent(customerLoginEvent)
        if (!loginRequested) return
        repository.debug(LogUtils.startMessage("handleEvent CustomerLoginEvent success=")
                .append(customerLoginEvent.isSuccess).toString())
        // Success records only a SUCCESSFUL status; failure records FAILED plus the error
        // description as the reason.
        val report = buildLog(GenericOperation.LOGIN,
                hashMapOf<String, String>().apply {
                    if (customerLoginEvent.isSuccess) {
                        put(CallLogKey.STATUS.key, Outcome.SUCCESSFUL.name)
                    } else {
                        put(CallLogKey.STATUS.key, Outcome.FAILED.name)
                        put(CallLogKey.REASON.key, customerLoginEvent.errorDescription)
                    }
                }, getContext())
        LogUtils.logAndSend("saveLoginCallLog report=", report, repository, report, false)
        if (customerLoginEvent.isSuccess) {
            onLoginSucceeded(false)
        } else {
            errorCode = customerLoginEvent.errorCode
            repository.debug(LogUtils.startMessage("handleEvent CustomerLoginEvent errorCode=")
                    .append(errorCode).toString())
            when (ErrorCodeMapper.parseErrorCode(errorCode)) {
                ErrorCode.WRONG_ACCOUNT_STATE -> {
                    pinState.postValue(PinPadState.WRONG_ACCOUNT_STATE)
                }
                ErrorCode.ACCOUNT_LOCKED -> {
                    pinState.postValue(PinPadState.ACCOUNT_BLOCK)
                }
                ErrorCode.WRONG_PIN -> {
                    // A wrong PIN leads to FORCE_PIN_RESET only when that capability is on;
                    // otherwise it is an ordinary failure.
                    if (ShortcutCapabilitiesImpl.isForcePinResetEnabled()) {
                        pinState.postValue(PinPadState.FORCE_PIN_RESET)
                    } else {
                        pinState.postValue(PinPadState.UNSUCCESSFUL)
                    }
                }
                else -> {
                    pinState.postValue(PinPadState.UNSUCCESSFUL)
                }
            }
        }
    }

    /**
     * Every change of config actions posts SUCCESS, whatever the old and new actions are.
     */
    override fun onActionsChanged(oldAction: ConfigAction?, newAction: ConfigAction?) {
        pinState.postValue(PinPadState.SUCCESS)
    }

    /** Sticky like the login result, and used up the same way: a later PIN pad waits for its own. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(changePinEvent: BooleanStatusEvent) {
        EventBus.getDefault().removeStickyEvent(changePinEvent)
        // This guard uses the pad state rather than a request flag, so only a pad waiting in
        // CHANGE_VERIFYING accepts the result.
        if (pinState.value != PinPadState.CHANGE_VERIFYING) return
        repository.debug(LogUtils.startMessage("handleEvent ChangeCustomerPinEvent success=")
                .append(changePinEvent.success).toString())
        if (changePinEvent.success) {
            // A successful change completes like activation: confirmPin is saved if PIN storage is
            // on, then used to log in.
            onLoginSucceeded(true)
        } else {
            // A null code is kept as an empty string, but the parser receives the original
            // nullable value.
            errorCode = changePinEvent.errorCode.orEmpty()
            repository.debug(LogUtils.startMessage("handleEvent changePinEvent errorCode=")
                    .append(errorCode).toString())
            when (ErrorCodeMapper.parseErrorCode(changePinEvent.errorCode)) {
                ErrorCode.CHANGE_PIN_MISMATCH -> {
                    pinState.postValue(PinPadState.CHANGE_MISMATCH)
                }
                else -> {
                    pinState.postValue(PinPadState.CHANGE_ERROR)
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(activateAccountEvent: ActivateEvent) {
        // Consumed before the activationRequested check, like the login result.
        EventBus.getDefault().removeStickyEvent(activateAccountEvent)
        if (!activationRequested) return
        repository.debug(LogUtils.startMessage("handleEvent ActivateCustomerResultEvent success=")
                .append(activateAccountEvent.succeeded).toString())
        if (activateAccountEvent.succeeded) {
            onLoginSucceeded(true)
        } else {
            // A call log is built only on failure; a successful activation is not logged here.
            val report = buildLog(GenericOperation.FAILED_ACTIVATION,
                    hashMapOf<String, String>().apply {
                        put(CallLogKey.REASON.key, activateAccountEvent.errorCode)
                    }, getContext())
            LogUtils.logAndSend(
                    "saveActivationCallLog report=", report, repository, report, false)
            errorCode = activateAccountEvent.errorCode
            repository.debug("handleEvent ActivateCustomerResultEvent errorCode=${errorCode}")
            pinState.postValue(PinPadState.ACTIVATE_ERROR)
        }
    }

    /**
     * Runs on a background thread, which is why referralCode is updated with postValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: ReferralCampaignRegisterInviteEvent) {
        repository.info("handleEvent: ReferralCampaignRegisterInviteEvent=$event")
        // Only failures update referralCode, a null error code becomes an empty string, and a
        // success leaves the last value in place.
        if (!event.isSuccess) {
            referralCode.postValue(event.errorCode ?: "")
        }
    }
}
