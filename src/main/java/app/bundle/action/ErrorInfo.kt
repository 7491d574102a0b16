/*
 * Wraps an error code, a message and a retry flag, and turns raw negative status codes into the
 * app's own codes. fromCode takes a raw code and description, swaps in an ErrorCode entry's code
 * and message for the four known negatives, and marks only those as retryable. The optional
 * Context matters only for the -3 case.
 */
package app.bundle.action

import android.content.Context
import app.config.CommonUtils

class ErrorInfo(
    var errorCode: String,
    var errorMessage: String,
    val retryable: Boolean
) {

    /**
     * Each entry pairs an app code with its default message; fromCode below uses only NO_NETWORK,
     * FAILED, PUSH_NOTIFICATION_TIMEOUT and INVALID_RESPONSE_FORMAT.
     */
    enum class ErrorCode(
            val errorCode: String,
            val errorMessage: String
    ) {
        WRONG_NUMBER("APP663", "Recipient identifier is invalid"),
        INSUFFICIENT_FUNDS("APP664", "Not enough balance in the account"),
        FAILED("APP666", "Operation failed"),
        CANCELLED("APP667", "Operation cancelled"),
        MSISDN_FAILED("APP668", "Failed to obtain user's MSISDN"),
        NO_NETWORK("APP669", "No Network"),
        REQUIREMENTS_NOT_MET("APP5000", "Requirements not met"),
        PUSH_NOTIFICATION_TIMEOUT("APP5001", "Push notification timeout"),
        INVALID_RESPONSE_FORMAT("APP5003", "Invalid response format")
    }

    companion object {
        /**
         * Example: fromCode("-8", "x", null) returns APP5001 with "Push notification timeout" and
         * retryable true, while fromCode("500", "Server", ctx) returns "500" and "Server" as given
         * with retryable false.
         */
        fun fromCode(errorCode: String, errorDesc: String, context: Context?): ErrorInfo {
            var errorCode = errorCode
            var errorDesc = errorDesc
            val retryable: Boolean
            retryable = when (errorCode) {
                "-2" -> {
                    errorCode = ErrorCode.NO_NETWORK.errorCode
                    errorDesc = ErrorCode.NO_NETWORK.errorMessage
                    true
                }
                "-3" -> {
                    // For -3, a null context gives FAILED; with a context, a nonzero status from
                    // CommonUtils.getConnectionStatus picks NO_NETWORK and zero picks FAILED.
                    val errorCodeObject = if (context != null && CommonUtils.getConnectionStatus(context, true) != 0) {
                        ErrorCode.NO_NETWORK
                    } else ErrorCode.FAILED
                    errorCode = errorCodeObject.errorCode
                    errorDesc = errorCodeObject.errorMessage
                    true
                }
                "-8" -> {
                    errorCode = ErrorCode.PUSH_NOTIFICATION_TIMEOUT.errorCode
                    errorDesc = ErrorCode.PUSH_NOTIFICATION_TIMEOUT.errorMessage
                    true
                }
                "-10" -> {
                    errorCode = ErrorCode.INVALID_RESPONSE_FORMAT.errorCode
                    errorDesc = ErrorCode.INVALID_RESPONSE_FORMAT.errorMessage
                    true
                }
                // unknown codes are passed through unchanged
                else -> false
            }
            return ErrorInfo(errorCode, errorDesc, retryable)
        }
    }
}
