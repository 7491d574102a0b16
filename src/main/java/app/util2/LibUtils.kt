package app.util2

import java.util.UUID

/**
 * Small shared helpers.
 */
object LibUtils {

    /** A new random id, for telling one request's answer from another's. */
    fun generateUniqueId(): String = UUID.randomUUID().toString()
}
