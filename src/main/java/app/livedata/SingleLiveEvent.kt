package app.livedata

import java.util.concurrent.atomic.AtomicBoolean
import s.p.l
import s.p.r
import s.p.s_2

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 * An observer is only called if there's been an explicit call to setValue() since the last delivery.
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : r<T>() {

    /**
     * Set on every new value and cleared by the first observer that takes it.
     */
    private val pending = AtomicBoolean(false)

    override fun j(owner: l, observer: s_2<in T>) {

        // Forward the value only once per setValue() call
        super.j(owner, s_2 {
            // Only the first wrapped observer to win the swap receives the value; any others skip
            // it.
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        })
    }

    override fun p(t: T?) {
        // Must be set before super.p dispatches, or the wrapper would see no pending value.
        pending.set(true)
        super.p(t)
    }
}
