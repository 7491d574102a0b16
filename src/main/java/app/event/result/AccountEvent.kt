package app.event.result

/**
 * Result of an account operation: message is the error text, empty or null when it succeeded.
 */
class AccountEvent(@JvmField val message: String?)
