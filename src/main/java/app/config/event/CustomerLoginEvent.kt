package app.config.event

import app.calllog.GenericCallLog.CallStatus
import app.config.network.RequestHandler

/**
 * Carries the outcome of a customer login call: its CallStatus, the RequestHandler that made it,
 * and an error code and description. Equality and hash use those four values.
 */
class CustomerLoginEvent(val result: CallStatus,
                         val sdkApi: RequestHandler, val errorCode: String, val errorDescription: String) {
    /**
     * Set once at construction and true only for CallStatus.SUCCESS. It stays out of equals and
     * hashCode because it follows from result.
     */
    val isSuccess: Boolean

    init {
        /**
         * Check if login worked as expected
         */
        isSuccess = result == CallStatus.SUCCESS
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is CustomerLoginEvent -> result == other.result && sdkApi == other.sdkApi && errorCode == other.errorCode && errorDescription == other.errorDescription
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result1 = result.hashCode()
        result1 = 31 * result1 + sdkApi.hashCode()
        result1 = 31 * result1 + errorCode.hashCode()
        result1 = 31 * result1 + errorDescription.hashCode()
        return result1
    }

    override fun toString(): String {
        return "CustomerLoginEvent(mResult=$result, sdkWitAPI=$sdkApi, errorCode=$errorCode, errorDescription=$errorDescription)"
    }

}
