/*
 * Outcome of an MSISDN request: the number or a SendSmsError.
 */
package app.msisdn2

sealed class MsisdnResult(isSuccess: Boolean) {
    data class Success(val msisdn: String) : MsisdnResult(true)
    data class Failure(val error: SendSmsError) : MsisdnResult(false)
}
