package app.msisdn2

/**
 * Notifies interested parties of a new [MsisdnResult]
 */
interface MsisdnCallback {
    /**
     * Receives either a Success with the msisdn or a Failure wrapping a SendSmsError.
     */
    fun onResult(result: MsisdnResult)

}
