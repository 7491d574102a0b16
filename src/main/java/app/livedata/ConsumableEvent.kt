package app.livedata

/**
 * Wraps a T in another object to include a flag to see if the content has been consumed or not.
 */
open class ConsumableEvent<out T>(val content: T) {
    /**
     * Shared by all observers, so once set the content is delivered to none of them again.
     */
    var handled: Boolean = false
}
