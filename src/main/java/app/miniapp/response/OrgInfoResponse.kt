package app.miniapp.response

/**
 * Gateway reply of response type GW_ORG_INFO.
 */
class OrgInfoResponse : BaseResponse()
