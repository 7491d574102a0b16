package app.miniapp.response

/**
 * Gateway reply of response type GW_CNS.
 */
class CnsResponse : BaseResponse()
