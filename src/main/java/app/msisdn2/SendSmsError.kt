/*
 * Errors carried by MsisdnResult.Failure, each pairing a numeric code with a fixed message; task
 * errors default to codes 100 to 109, while SendSmsFailed takes a caller-supplied code that also
 * appears in its message.
 */
package app.msisdn2

/**
 * MSISDN task and SMS error types, each carrying a numeric value and a message.
 */
sealed class SendSmsError(open val value: Int, open val message: String) {

    /**
     * The default value can be overridden at construction but the message stays fixed; as data
     * classes, equality and hashCode use only value, so two instances of one type with the same
     * code compare equal.
     */
    data class MsisdnTaskUnknownError(
        override val value : Int = 100) : SendSmsError(value, "Unknown error")

    data class MsisdnTaskErrorSmsRequestId(
        override val value : Int = 101) : SendSmsError(value, "An error occurred calculating the SMS request ID")
    data class MsisdnTaskNegotiationRequestError(
        override val value : Int = 102) : SendSmsError(value, "MSISDN negotiation request error")
    data class MsisdnTaskErrorAppIncorrectlyInitialized(
        override val value : Int = 103) : SendSmsError(value, "Either NetworkLibStorageManager or RequestManager are null")

    data class MsisdnTaskErrorStoringMsisdn(
        override val value : Int = 104) : SendSmsError(value, "Error storing the msisdn")
    data class MsisdnTaskErrorHeaderEnrichment(
        override val value : Int = 105) : SendSmsError(value, "Unable to obtain msisdn from header enrichment")
    data class MsisdnTaskErrorHttpsChannel(
        override val value : Int = 106) : SendSmsError(value, "HTTPS channel is null")
    data class MsisdnTaskErrorPolling(
        override val value : Int = 107) : SendSmsError(value, "Error obtaining the msisdn in the poll msisdn response")
    data class MsisdnTaskErrorShouldDisplayPremiumSmsDialog(
        override val value : Int = 108) : SendSmsError(value, "Error on ShouldDisplayPremiumSmsDialog")
    data class MsisdnTaskErrorSmsChannelNotInitialised(
        override val value : Int = 109) : SendSmsError(value, "SMS Channel not initialised")

    /**
     * Unlike the others, value has no default; SendSmsFailed(5).message reads "Error sending SMS
     * with error code=5. See #SmsSentCodes for more details".
     */
    data class SendSmsFailed(override val value : Int): SendSmsError(value, "Error sending SMS with error code=$value. See #SmsSentCodes for more details")
}
