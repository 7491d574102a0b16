package app.event.result

import app.bundle.action.LoginHistoryEntry

/**
 * For Login History
 */
class LoginHistoryEvent {
    /**
     * Is the request successful
     */
    val isSuccess: Boolean

    /**
     * List of login history
     */
    val loginHistory: List<LoginHistoryEntry?>?

    /**
     * error code got from request
     */
    val errorCode: String?

    /**
     * Default constructor
     *
     * @param success a [Boolean] to check if the request was successful
     */
    constructor(success: Boolean) {
        // Used when only the outcome is known, so list and error code stay null.
        isSuccess = success
        loginHistory = null
        errorCode = null
    }

    /**
     * Default constructor
     *
     * @param success      a [Boolean] to check if the request was successful
     * @param loginHistory a list of login history
     */
    constructor(success: Boolean, loginHistory: List<LoginHistoryEntry?>?) {
        // Error code stays null; pass it via the three-argument constructor.
        isSuccess = success
        this.loginHistory = loginHistory
        errorCode = null
    }

    /**
     * Default constructor
     *
     * @param success      a [Boolean] to check if the request was successful
     * @param loginHistory a list of login history
     * @param errorCode    error code of the request
     */
    constructor(success: Boolean, loginHistory: List<LoginHistoryEntry?>?, errorCode: String?) {
        isSuccess = success
        this.loginHistory = loginHistory
        this.errorCode = errorCode
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // A null history and an empty list are not equal, so callers must pick one
            // consistently.
            other is LoginHistoryEvent -> isSuccess == other.isSuccess && loginHistory == other.loginHistory && errorCode == other.errorCode
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Null history and null code each add 0, so a failed event with neither hashes to 0.
        var result = if (isSuccess) 1 else 0
        result = 31 * result + (loginHistory?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoginHistoryEvent(isSuccess=$isSuccess, loginHistory=$loginHistory, errorCode=$errorCode)"
    }

}
