package app.livedata

import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 * An observer is only called if there's been an explicit call to setValue() since the last delivery.
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Set on every new value and cleared by the first observer that takes it.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Forward the value only once per setValue() call
        super.observe(owner, Observer {
            // Only the first wrapped observer to win the swap receives the value; any others skip
            // it.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(t: T?) {
        // Must be set before super.setValue dispatches, or the wrapper would see no pending value.
        pending.set(true)
        super.setValue(t)
    }
}
