/*
 * Drives onboarding as a state machine. It posts OnboardingStep events for navigation, plus
 * NetInfoStep events while on-net information is gathered, and it reacts to terms acceptance and
 * to the MSISDN task. It registers itself as the task's listener, so onResult may arrive off the
 * main thread. The performing, waiting and gathering flags and the stored result decide whether a
 * result is acted on at once, kept for later, or routed into gathering. setNewUser and networkType
 * should be set before startOnboardingFlow, because both choose its branch.
 */
package app.onboarding

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.accountactivation.ActivationErrorType
import app.analytics.AnalyticsTracker
import app.analytics.events.LoginEvent
import app.config.CommonUtils
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.msisdn2.MsisdnCallback
import app.msisdn2.MsisdnResult
import app.msisdn2.SendSmsError
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.storage.AppStorage
import com.ixvoza.mpesa.v2.common.tasks.GetMsisdnTask
import kotlinx.coroutines.launch

class OnboardingViewModel(
    val storageManager: AppStorage,
    val msisdnTask: GetMsisdnTask
) : TermsActionHost(), MsisdnCallback {

    /**
     * Last outcome passed to handleNetInfoResult.
     */
    internal var onNetInfoSuccess: Boolean = false
    /**
     * When true, handleNetInfoResult navigates on completion; it is cleared there after one use.
     */
    internal var waitingForOnNetInfo: Boolean = false
    /**
     * Set in launchGetMsisdnTask and cleared in onResult; onTermsAccepted reads it under
     * synchronized(this).
     */
    private var performingGetMsisdnTask: Boolean = false
    /**
     * True while a screen shows ActivationOngoing and onResult must navigate; onResult consumes it
     * once.
     */
    private var waitingForGetMsisdnTask: Boolean = false
    /**
     * Kept so a later terms acceptance can reuse the result instead of relaunching the task; null
     * means no result has arrived.
     */
    var getMsisdnTaskResult: MsisdnResult? = null

    /**
     * While true, onResult and handleMsisdnTaskResult advance NetInfoStep instead of the
     * onboarding step.
     */
    internal var gatheringOnNetInfo: Boolean = false

    var onboardingStartTime: Long = 0

    private val onboardingStepSource = SingleLiveEvent<ConsumableEvent<OnboardingStep>>()
    val onboardingStep: LiveData<ConsumableEvent<OnboardingStep>>
        get() = onboardingStepSource

    /**
     * This source is written with setValue, so setOnNetInfoStep must run on the main thread;
     * onResult launches in viewModelScope for that reason.
     */
    private val netInfoStepSource = SingleLiveEvent<ConsumableEvent<NetInfoStep>>()
    val netInfoStep: LiveData<ConsumableEvent<NetInfoStep>>
        get() = netInfoStepSource

    var errorType: ActivationErrorType? = null
    private var isNewUser: Boolean = false

    var msisdn: String = ""
    /**
     * Defaults to OnNet and picks the branch in canProceedActivation, onTermsAccepted and
     * startOnboardingFlow.
     */
    internal var networkType: NetworkType = NetworkType.OnNet

    /**
     * Posting Language here makes it the first step observers see. Setting the listener routes
     * task results to onResult.
     */
    init {
        setOnboardingStep(OnboardingStep.Language)
        msisdnTask.listener = this
    }

    /**
     * This methods is invoked when the [MsisdnResult] is notified to the provided listener
     *
     * @param result the [MsisdnResult]
     */
    override fun onResult(result: MsisdnResult) {
        // Reads and writes share one lock with onTermsAccepted. Acceptance therefore either sees
        // the task still running and marks itself waiting, or finds the stored result; it never
        // falls between the two.
        val waiting = synchronized(this) {
            setPerformingGetMsisdnTask(performingGetMsisdnTask = false)

            getMsisdnTaskResult = result

            // also returns the old value before clearing it, so a given wait is honoured only
            // once.
            waitingForGetMsisdnTask.also { setWaitingForGetMsisdnTask(waitingForGetMsisdnTask = false) }
        }

        repository.logDebug("onGetMsisdnTaskFinished")

        when {
            waiting -> {
                // Navigation runs in viewModelScope, on the main dispatcher, because the result
                // may arrive on the task's thread.
                viewModelScope.launch {
                    handleMsisdnTaskResult()
                }
            }
            // Reached only when nobody waits. During gathering, a Success at the Msisdn step moves
            // on to AccountState. A Failure ends gathering and records WRONG_STATE without posting
            // a step.
            gatheringOnNetInfo -> viewModelScope.launch {
                // Any net-info step other than Msisdn ignores the result.
                when (netInfoStep.value?.content) {
                    NetInfoStep.Msisdn -> when (getMsisdnTaskResult) {
                        is MsisdnResult.Success -> setOnNetInfoStep(netInfoStep = NetInfoStep.AccountState)
                        is MsisdnResult.Failure -> {
                            setGatheringOnNetInfo(gatheringOnNetInfo = false)
                            setActivationError(errorType = ActivationErrorType.WRONG_STATE)
                        }
                        else -> Unit
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Marks the account premium and chooses the step after terms. If activation is allowed and the
     * user is new or off-net, off-net users go to ValidateOffNet or ActivationInstructions
     * depending on the off-net flag, and new on-net users go to ActivateAccount. Otherwise off-net
     * users get ActivationInstructions, and on-net users continue through the MSISDN task.
     */
    override fun onTermsAccepted() {
        storageManager.setPremium(true)
        val isOffnetUser = networkType == NetworkType.OffNet

        when {
            canProceedActivation() && (isNewUser || isOffnetUser) -> {
                repository.logDebug("onTermsAndConditionsAccepted Account activation isNewUser=$isNewUser isOffnet=$isOffnetUser")
                when {
                    isOffnetUser && !ShortcutCapabilitiesImpl.isOffNetActivationEnabled() -> setOnboardingStep(
                        onboardingStep = OnboardingStep.ActivationInstructions
                    )
                    isOffnetUser -> setOnboardingStep(onboardingStep = OnboardingStep.ValidateOffNet)
                    else -> setOnboardingStep(onboardingStep = OnboardingStep.ActivateAccount)
                }
            }
            else -> {
                // Can't proceed with account activation, proceed with the normal flow
                repository.logDebug("onTermsAndConditionsAccepted Account activation is disabled, proceed with normal flow; getMsisdnTaskResult=$getMsisdnTaskResult")
                // The check of the running flag and the stored result, and the setting of waiting,
                // happen under the same lock onResult uses. Without it, a result could be stored
                // in between with no one left to navigate.
                synchronized(this) { when {
                    isOffnetUser -> setOnboardingStep(onboardingStep = OnboardingStep.ActivationInstructions)
                    // While the task is still running, show ActivationOngoing and let onResult
                    // finish the navigation. With no result yet, show ActivationOngoing and start
                    // the task; otherwise reuse the stored result.
                    performingGetMsisdnTask -> {
                        setWaitingForGetMsisdnTask(waitingForGetMsisdnTask = true)
                        setOnboardingStep(onboardingStep = OnboardingStep.ActivationOngoing)
                    }
                    getMsisdnTaskResult == null -> {
                        setWaitingForGetMsisdnTask(waitingForGetMsisdnTask = true)
                        setOnboardingStep(onboardingStep = OnboardingStep.ActivationOngoing)
                        launchGetMsisdnTask(
                            retry = false,
                            bypassSmsChannel = false
                        )
                    }
                    else -> handleMsisdnTaskResult()
                } }
            }
        }
    }

    /**
     * Handles the result of the on net information gathering and, if it was awaited, moves to the next step
     */
    fun handleNetInfoResult(success: Boolean) {
        // Gathering ends whatever the outcome.
        setGatheringOnNetInfo(gatheringOnNetInfo = false)

        repository.logDebug("updating flag onNetInfoSuccess=$success")
        onNetInfoSuccess = success
        when (waitingForOnNetInfo) {
            true -> {
                setWaitingForOnNetInfo(waitingForOnNetInfo = false)
                when (success) {
                    true -> {
                        val customerStatus = storageManager.getStatusDao().customerStatus
                        repository.logDebug("proceedWithActivationFlow customerStatus=$customerStatus")
                        // The next step depends on the position of the status in its enum
                        when (customerStatus.ordinal) {
                            // Example: ordinal 1 marks FPDS active and goes to Terms; ordinal 2 or
                            // 6 goes to PinPad; ordinals 0, 3, 4 or 5 go to
                            // ActivationInstructions.
                            1 -> {
                                setFpdsActive()
                                setOnboardingStep(onboardingStep = OnboardingStep.Terms)
                            }
                            2, 6 -> setOnboardingStep(
                                onboardingStep = OnboardingStep.PinPad
                            )
                            else -> setOnboardingStep(onboardingStep = OnboardingStep.ActivationInstructions)
                        }
                    }
                    // A failed gathering always goes to ActivationError, without reading the
                    // stored status.
                    false -> setOnboardingStep(onboardingStep = OnboardingStep.ActivationError)
                }
            }
            else -> Unit
        }
    }

    /**
     * Handles the MSISDN task result to trigger the next navigation step
     */
    fun handleMsisdnTaskResult() {
        // Acts on the stored result; when the result is null, nothing is posted or logged to
        // analytics.
        repository.logDebug("handleGetMsisdnTaskResult $getMsisdnTaskResult")

        when (val result = getMsisdnTaskResult) {

            is MsisdnResult.Success -> {
                // During gathering, success only advances the net-info step to AccountState;
                // otherwise FPDS is marked active and PinPad follows.
                if (gatheringOnNetInfo)
                    setOnNetInfoStep(netInfoStep = NetInfoStep.AccountState)
                else {
                    setFpdsActive()
                    setOnboardingStep(onboardingStep = OnboardingStep.PinPad)
                }

                // Sms permission analytics
                val hasSmsPermissionsError =
                    (storageManager.getStoredValue("premium_sms_error_displayed") == true.toString())
                        .toString()

                LoginEvent(
                    eventType = LoginEvent.LoginEventType.LoginSmsPermissionsAllowed
                ).apply {
                    putParameter(
                        LoginEvent.LoginEventParam.SmsPermissionsError.key,
                        hasSmsPermissionsError
                    )
                }.also {
                    AnalyticsTracker.logEvent(event = it)
                }
            }
            is MsisdnResult.Failure -> {
                // Error value 8 and SendSmsFailed both lead to the premium SMS permission error.
                // Any other failure resolves a pending net-info wait as failed, or else shows
                // MsisdnError.
                when (result.error.value) {
                    8 -> setOnboardingStep(onboardingStep = OnboardingStep.ActivationErrorPremiumSmsPermission)
                    else -> when (result.error) {
                        is SendSmsError.SendSmsFailed -> setOnboardingStep(onboardingStep = OnboardingStep.ActivationErrorPremiumSmsPermission)
                        else -> when {
                            // handleNetInfoResult(false) also ends gathering and posts
                            // ActivationError.
                            waitingForOnNetInfo -> handleNetInfoResult(success = false)
                            else -> setOnboardingStep(onboardingStep = OnboardingStep.MsisdnError)
                        }
                    }
                }

                // Every failure is logged with its numeric value and message, after the navigation
                // step has been chosen.
                with(result.error) {
                    LoginEvent(
                        eventType = LoginEvent.LoginEventType.LoginMsisdnError
                    ).apply {
                        putParameter(LoginEvent.LoginEventParam.MsisdnErrorCode.key, value.toString())
                        putParameter(LoginEvent.LoginEventParam.MsisdnErrorMessage.key, message)
                    }.also {
                        AnalyticsTracker.logEvent(event = it)
                    }
                }
            }
            null -> Unit
        }
    }

    /**
     * Retrieves a boolean indicating if account activation can be performed for the current case
     *
     * @return true if account activation should be performed, false otherwise
     */
    internal fun canProceedActivation(): Boolean = when (networkType) {
        NetworkType.OnNet -> ShortcutCapabilitiesImpl.isAccountActivationEnabled()
        NetworkType.OffNet -> ShortcutCapabilitiesImpl.isAccountActivationEnabled() &&
                ShortcutCapabilitiesImpl.isOffNetActivationEnabled()
    }

    /**
     * Launches the MSISDN task

     * @param retry Boolean flag indicating if recovering from an error
     * @param bypassSmsChannel Boolean flag indicating if the SMS channel should be bypassed
     */
    fun launchGetMsisdnTask(retry: Boolean, bypassSmsChannel: Boolean) {
        repository.logDebug("launchGetMsisdnTask retry=$retry, bypassSmsChannel=$bypassSmsChannel")
        // The running flag is set before launching: the task reports on its own thread and may clear
        // it at once (a stored number). With retry, the caller is also marked as waiting, so onResult
        // navigates on completion.
        setPerformingGetMsisdnTask(performingGetMsisdnTask = true)
        if (retry) setWaitingForGetMsisdnTask(waitingForGetMsisdnTask = true)
        msisdnTask.launchTask(bypassSmsChannel)
    }

    /**
     * Triggers the next step of the onboarding flow
     *
     * @param context An instance of the current context
     */
    fun startOnboardingFlow(context: Context) {
        // New users always get RegisterSelector; on-net new users with activation allowed first
        // start gathering at the Msisdn net-info step. Returning users get Terms. For on-net users
        // the task is started early, so its result may be ready by the time terms are accepted.
        when {
            isNewUser -> {
                when {
                    canProceedActivation() && networkType == NetworkType.OnNet -> {
                        // Gather msisdn and onNet information
                        setGatheringOnNetInfo(gatheringOnNetInfo = true)
                        // This step is written with setValue, so startOnboardingFlow must be
                        // called on the main thread.
                        setOnNetInfoStep(netInfoStep = NetInfoStep.Msisdn)
                    }
                    else -> Unit
                }

                setOnboardingStep(onboardingStep = OnboardingStep.RegisterSelector)
            }
            else -> {
                // Off-net returning users launch no task; onTermsAccepted later routes them to
                // activation or to ActivationInstructions.
                if (networkType == NetworkType.OnNet)
                    // The SMS channel is bypassed when CommonUtils reports that login is not
                    // required.
                    launchGetMsisdnTask(
                        retry = false,
                        bypassSmsChannel = !CommonUtils.isLoginRequired(
                            context = context
                        )
                    )

                // Nobody is marked waiting here, so onResult only stores the result unless
                // gathering is on, and acceptance reuses it later.
                setOnboardingStep(onboardingStep = OnboardingStep.Terms)
            }
        }
    }

    /**
     * Each setter logs through repository before assigning, which leaves a trace of every flag
     * change.
     */
    fun setActivationError(errorType: ActivationErrorType) {
        repository.logDebug("updating activation errorType=$errorType")
        this.errorType = errorType
    }

    fun setGatheringOnNetInfo(gatheringOnNetInfo: Boolean) {
        repository.logDebug("updating flag gatheringOnNetInfo=$gatheringOnNetInfo")
        this.gatheringOnNetInfo = gatheringOnNetInfo
    }

    fun setNewUser(isNewUser: Boolean) {
        repository.logDebug("updating flag isNewUser=$isNewUser")
        this.isNewUser = isNewUser
    }

    fun setOnNetInfoStep(netInfoStep: NetInfoStep) {
        repository.logDebug("setOnNetInfoStep ${netInfoStep.name}")
        netInfoStepSource.value = ConsumableEvent(netInfoStep)
    }

    fun setOnboardingStep(onboardingStep: OnboardingStep) {
        repository.logDebug("setOnboardingStep ${onboardingStep.name}")
        // LiveData.postValue lets any thread post a step, including the task's callback thread;
        // observers receive it later on the main thread.
        onboardingStepSource.postValue(ConsumableEvent(onboardingStep))
    }

    fun setPerformingGetMsisdnTask(performingGetMsisdnTask: Boolean) {
        repository.logDebug("updating flag performingGetMsisdnTask=$performingGetMsisdnTask")
        this.performingGetMsisdnTask = performingGetMsisdnTask
    }

    fun setWaitingForGetMsisdnTask(waitingForGetMsisdnTask: Boolean) {
        repository.logDebug("updating flag waitingForGetMsisdnTask=$waitingForGetMsisdnTask")
        this.waitingForGetMsisdnTask = waitingForGetMsisdnTask
    }

    fun setWaitingForOnNetInfo(waitingForOnNetInfo: Boolean) {
        repository.logDebug("updating flag waitingForOnNetInfo=$waitingForOnNetInfo")
        this.waitingForOnNetInfo = waitingForOnNetInfo
    }

    fun setFpdsActive() {
        // isActive() != false also passes for null, so only an explicit false skips saving.
        if (storageManager.isActive() != false)
            storageManager.saveSetting("fpds", "ACTIVE")
    }

    enum class OnboardingStep {
        Language,
        Welcome,
        Oobe,
        Terms,
        PinPad,
        RegisterSelector,
        ValidateOffNet,
        ActivateAccount,
        ActivationInstructions,
        Agents,
        ActivationOngoing,
        MsisdnError,
        ActivationError,
        ActivationErrorPremiumSmsPermission,
        ActivationErrorSendReceiveSmsPermission
    }

    /**
     * Sub-steps of on-net information gathering; this class itself posts only Msisdn and
     * AccountState.
     */
    enum class NetInfoStep {
        Msisdn,
        AccountState,
        DateOfBirth,
        Complete
    }

    enum class NetworkType {
        OnNet,
        OffNet
    }
}
