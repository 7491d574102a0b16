/*
 * Holds the overdraft activation flow and publishes each step change as a one-time event. The
 * fragments call in to move the flow from Information to Terms to Done.
 */
package app.overdraft

import androidx.lifecycle.LiveData
import app.livedata.ConsumableEvent as Event
import app.livedata.SingleLiveEvent
import app.onboarding.TermsActionHost

class OverdraftActivationViewModel : TermsActionHost() {
    private val mutableEvents = SingleLiveEvent<Event<OverdraftActivationSteps>>()

    val events: LiveData<Event<OverdraftActivationSteps>>
        get() = mutableEvents

    init {
        // Emitting Information at construction gives the first observer a starting step.
        setActivationStep(OverdraftActivationSteps.Information)
    }

    /**
     * Accepting the terms advances straight to Done.
     */
    override fun onTermsAccepted() = setActivationStep(OverdraftActivationSteps.Done)

    fun setActivationStep(overdraftActivationSteps: OverdraftActivationSteps) {
        repository.e("setOverdraftActivationStep "+overdraftActivationSteps.name)
        // Assigning value must happen on the main thread. Each step is wrapped in a new Event so
        // that it is handled once.
        mutableEvents.value = Event(overdraftActivationSteps)
    }

    enum class OverdraftActivationSteps{
        Information,
        Terms,
        Done
    }
}
