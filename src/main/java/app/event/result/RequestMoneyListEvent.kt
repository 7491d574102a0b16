/*
 * Carries a list of money requests and an optional error code. The no-argument constructor passes
 * null for both, so an empty event has no list instead of an empty one.
 */
package app.event.result

import app.bundle.action.RequestMoney

class RequestMoneyListEvent {
    /**
     * List of Money request
     *
     * @return a list of [app.bundle.action.RequestMoney]
     */
    val requests: List<RequestMoney?>?
    val errorCode: String?

    constructor() : this(null, null)

    constructor(requests: List<RequestMoney?>?, errorCode: String?) {
        this.requests = requests
        this.errorCode = errorCode
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is RequestMoneyListEvent -> requests == other.requests && errorCode == other.errorCode
            else -> false
        }
    }

    override fun hashCode(): Int {
        // When both fields are null, each step adds 0, so the hash is 0.
        var result = requests?.hashCode() ?: 0
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RequestMoneyListEvent(requests=$requests, errorCode=$errorCode)"
    }

}
