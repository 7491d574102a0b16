package app.pinreset

import androidx.lifecycle.LiveData
import app.accountactivation.BaseDateOfBirthFragment.DateOfBirthStatus
import app.config.performRequest
import app.config.valueOrDefault
import app.dashboard2.BaseViewModel
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.fraud.ActivationSupport
import app.livedata.ConsumableEvent as Event
import app.livedata.SingleLiveEvent
import app.config.network.Request
import app.storage.AppStorage

/**
 * View model wrapping business logic for changing the existing PIN code.
 *
 * */
class PinResetViewModel(private val storageManager: AppStorage) : BaseViewModel() {

    /** The steps. */
    enum class PinResetSteps {
        /**
         * Start
         * */
        Start,

        /**
         * Date of birth
         * */
        DateOfBirth,

        /**
         * waiting for customer KYC info from server
         * */
        WaitingForKYC,

        /**
         * Invalid date of birth
         * */
        InvalidDateOfBirth,

        /**
         * Pin change
         * */
        ChangePin,

        /**
         * Help
         * */
        Help,

        /**
         * Success
         * */
        Success
    }

    /** The steps events. */
    private val stepsEvents = SingleLiveEvent<Event<PinResetSteps>>()

    /** The steps. */
    val steps: LiveData<Event<PinResetSteps>> = stepsEvents

    /** The DOB status events. */
    private val dobStatusEvents = SingleLiveEvent<Event<DateOfBirthStatus>>()

    /** The DOB status. */
    val dobStatus: LiveData<Event<DateOfBirthStatus>> = dobStatusEvents

    /** The customer name. */
    var firstName: String = ""

    /** The date of birth. */
    var dateOfBirth: String = ""

    /** The pending pin change. */
    internal var pendingPinChange: Boolean = false

    /** The pending date of birth. */
    private var pendingDateOfBirth: String = ""

    /** The waiting for KYC info to download from server */
    internal var waitingForKyc: Boolean = false

    /**
     * Name and date of birth start from storage. A successful KYC reply replaces both in
     * onKycCompleted.
     */
    init {
        val fName = storageManager.token2
        firstName = valueOrDefault(fName, storageManager.statusDao.firstName, false, false)
        dateOfBirth = storageManager.statusDao.dateOfBirth

        // Post initial step
        postStep(PinResetSteps.Start)

        // check if we need KYC info
        val kycNeeded = ShortcutCapabilitiesImpl.isDateOfBirthRequired() && (dateOfBirth.isEmpty() || firstName.isEmpty())
        // This is true only when the feature is on and the date of birth or the first name is
        // empty.
        if(kycNeeded) {
            // Set before the request so that validateDateOfBirth defers instead of validating
            // without KYC data.
            waitingForKyc = true
            val msisdn = storageManager.msisdn
            repository.debug("performGetCustomerKycRequest for MSISDN=$msisdn")
            performRequest(Request.RequestMethod.GET_CUSTOMER_KYC, mapOf("msisdn" to msisdn))
        }
    }

    /** called when KYC info returned from server */
    fun onKycCompleted(success: Boolean, firstName: String, dateOfBirth: String) {
        // Cleared even on failure, so a deferred validation still runs, using the stored values.
        waitingForKyc = false
        if(success) {
            this.firstName = firstName
            this.dateOfBirth = dateOfBirth
        }
        // Replays a validation that was requested while KYC was still loading.
        if(pendingPinChange) {
            pendingPinChange = false
            if(ShortcutCapabilitiesImpl.isDateOfBirthRequired()) {
                // Reuses the input that validateDateOfBirth saved before it deferred.
                validateDateOfBirth(pendingDateOfBirth)
            } else {
                postStep(PinResetSteps.ChangePin)
            }
        }
    }

    /**
     * Posts a new step.
     *
     * @param step the step.
     */
    fun postStep(step: PinResetSteps) {
        stepsEvents.setValue(Event(step))
    }

    /**
     * Validates date of birth event.
     *
     * @param dateOfBirth the date of birth.
     */
    fun validateDateOfBirth(dateOfBirth: String) {
        // Saved on every call so onKycCompleted can replay the latest input.
        pendingDateOfBirth = dateOfBirth
        if(waitingForKyc) {
            // we can't validate without having KYC info downloaded from server
            pendingPinChange = true
            // Deferred. onKycCompleted resumes this call when the reply arrives.
            return
        }

        // Validate date of birth
        if (ActivationSupport.validateDateOfBirth(dateOfBirth)) {
            // Success
            postStep(PinResetSteps.ChangePin)
        } else {
            // Get failed attempts
            var attempts = dobStatus.value?.content?.let {
                // Counts up from the last posted status. With no status yet, this is null and the
                // first failure reports 1. After two failures, the next reports 3.
                it.attempts + 1
            }
            repository.e("onFailedAttempt attempts=$attempts.")
            dobStatusEvents.setValue(
                Event(
                    DateOfBirthStatus(
                        isValid = false,
                        attempts = attempts ?: 1
                    )
                )
            )
        }
    }
}
