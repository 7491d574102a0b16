/*
 * Reports the outcome of changing a money request's status: whether the update happened, the new
 * status and an optional error code. Every parameter has a default, so no-argument construction
 * yields false, null, null.
 */
package app.event.result

import app.bundle.action.RequestMoney.RequestStatus

class UpdateRequestMoneyStatusEvent(val requestUpdated: Boolean = false,
                                    /**
                                     * New status of the request
                                     */
                                    var newStatus: RequestStatus? = null,
                                    /**
                                     * Error code of the update
                                     */
                                    val errorCode: String? = null) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is UpdateRequestMoneyStatusEvent -> requestUpdated == other.requestUpdated && newStatus == other.newStatus && errorCode == other.errorCode
            else -> false
        }
    }

    override fun hashCode(): Int {
        // For the default instance the hash is 0, and with requestUpdated true and both nullable
        // fields null it is 31 * 31 = 961.
        var result = if (requestUpdated) 1 else 0
        result = 31 * result + (newStatus?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateRequestMoneyStatusEvent(requestUpdated=$requestUpdated, newStatus=$newStatus, errorCode=$errorCode)"
    }

}
