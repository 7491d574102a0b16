/*
 * Holds the activation flow's state for fragments that share one view model instance. Step changes
 * are published as wrapped events on `steps`. Failed date-of-birth attempts are counted on
 * `dobStatus`. The activation call log reports the time elapsed since `startTimeMillis`.
 */
package app.accountactivation

import android.content.Context
import androidx.lifecycle.LiveData
import app.calllog.CallLogKey
import app.calllog.GenericOperation
import app.calllog.buildLog
import app.calllog.sendLogAsync
import app.dashboard2.BaseViewModel
import app.livedata.ConsumableEvent as Event
import app.livedata.SingleLiveEvent
import app.storage.AppStorage

class AccountActivationViewModel constructor(val storageManager: AppStorage) : BaseViewModel() {

    enum class AccountActivationStep {
        Start,
        NoPin,
        DateOfBirth,
        InvalidDateOfBirth,
        StartPin,
        Complete
    }

    /**
     * The private mutable source is exposed only as read-only `LiveData`, so only this class can
     * change the step.
     */
    private val stepEvents = SingleLiveEvent<Event<AccountActivationStep>>()
    val steps: LiveData<Event<AccountActivationStep>> = stepEvents

    private val dobStatusEvents = SingleLiveEvent<Event<BaseDateOfBirthFragment.DateOfBirthStatus>>()
    val dobStatus: LiveData<Event<BaseDateOfBirthFragment.DateOfBirthStatus>> = dobStatusEvents

    /**
     * This must be set when activation begins. Otherwise, at its default of 0, the reported
     * elapsed time is the whole current clock value.
     */
    var startTimeMillis: Long = 0

    init {
        // Publishing Start at construction means the first observer sees the initial step without
        // any call.
        stepEvents.value = Event(AccountActivationStep.Start)
    }

    fun onFailedAttempt() {
        // The count is read back from the last published status. With no prior status the chain
        // yields null and the count becomes 1; after a status with attempts = 2 it becomes 3.
        val attemptCount = dobStatus.value?.content?.attempts?.inc()
        repository.log("onFailedAttempt attempts=$attemptCount.")
        // The new status always has `isValid = false`, because this path only records failures.
        dobStatusEvents.value = Event(BaseDateOfBirthFragment.DateOfBirthStatus(attempts = attemptCount ?: 1))
    }

    fun goToStep(step: AccountActivationStep) {
        stepEvents.value = Event(step)
    }

    fun onSuccessfulFirstRun() {
        repository.log("storeSuccessfulFirstRun complete")
    }

    fun saveActivationCallLog(context: Context) {
        // For example, if `startTimeMillis` is 1,000 and the clock reads 46,000, the log reports
        // "45000".
        val elapsedTime = System.currentTimeMillis() - startTimeMillis
        val params = HashMap<String, String>()
        params[CallLogKey.ELAPSED_TIME.key] = elapsedTime.toString()
        val report = buildLog(GenericOperation.ACCOUNT_ACTIVATION, params, context)
        repository.log("saveActivationCallLog report=$report")
        sendLogAsync(report, false)
    }
}
