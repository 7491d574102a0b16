/*
 * Reduces server result codes to four values: the generic names map to themselves, and a few
 * provider-specific codes map to FAIL or MSISDN_VALIDATION_ERROR.
 */
package api.model.statement

/**
 * A subset of result codes; provider-specific codes are mapped onto them.
 */
enum class ResultCode(val value: String) {
    SUCCESS("SUCCESS"),
    FAIL("FAIL"),
    MSISDN_VALIDATION_ERROR("MSISDN_VALIDATION_ERROR"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "success" or any unlisted code falls through to
         * UNKNOWN.
         */
        fun parse(name: String): ResultCode {
            return when (name) {
                SUCCESS.value -> SUCCESS
                FAIL.value -> FAIL
                MSISDN_VALIDATION_ERROR.value -> MSISDN_VALIDATION_ERROR
                "SMS_MSISDN_VALIDATION_07" -> ResultCode.MSISDN_VALIDATION_ERROR
                "SMS_VXVIEW_05" -> ResultCode.FAIL
                "SMS_TRUTEQ_06" -> ResultCode.FAIL
                "SMS_G2_01" -> ResultCode.FAIL
                else -> UNKNOWN
            }
        }
    }
}
