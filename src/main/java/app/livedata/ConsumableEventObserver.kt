package app.livedata

import androidx.lifecycle.Observer

/**
 * An Observer for [ConsumableEvent]s, simplifying the pattern of checking if the [ConsumableEvent]'s
 * content has not been handled.
 *
 * [onEventUnhandledContent]: (T) -> Unit is *only* called if the [ConsumableEvent]'s content has
 * not been handled.
 */
class ConsumableEventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<ConsumableEvent<T>> {
    /**
     * A null event is ignored. The flag is set before the callback runs, so a later or re-entrant
     * delivery of the same event is skipped.
     */
    override fun onChanged(event: ConsumableEvent<T>?) {
        event?.let {
            // Mark the event as handled the first time its content is taken
            val unhandled = if (it.handled) {
                null
            } else {
                it.handled = true
                it.content
            }
            unhandled?.let { unhandledContent ->
                onEventUnhandledContent(unhandledContent)
            }
        }
    }
}
