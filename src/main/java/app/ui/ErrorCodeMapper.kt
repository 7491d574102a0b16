package app.ui

import app.ui.ErrorCode.*

object ErrorCodeMapper {
    /**
     * Parses an error code and maps it to a customer facing error code
     *
     * @param errorCode The error code
     * @return the customer facing error code parsed
     */
    fun parseErrorCode(errorCode: String?): ErrorCode =
        when (errorCode) {
            // Account is locked
            "6008", "IC40249", "TP40098" -> ACCOUNT_LOCKED
            // Wrong PIN
            "18", "2001", "BO65027", "BO65029", "BO65030",
            "GV50112", "IC11200", "IC14006", "IC17101", "IC17116",
            "IC17214", "IC17215", "IC17223", "IC19709", "IC19711",
            "TP30003", "TP40008", "TP40087", "TP40113", "WF55008" -> WRONG_PIN
            // Wrong balance/insufficient funds
            "2006", "2005",
            "TS28009", "INSUFFICIENT_FUNDS" -> INSUFFICIENT_FUNDS
            // Wrong number
            "TP40024", "TP30096", "TP30085", "TP30034", "TP40005",
            "GV50053", "IC19301", "GV50113", "TP30091",
            "GV50020", "IC40429", "TP30076", "IC13307", "2002" -> WRONG_NUMBER
            // Wrong long account details
            "WRONG_BUSINESS_ID" -> WRONG_BUSINESS_ID
            "WRONG_BANK_ID" -> WRONG_BANK_ID
            "WRONG_AGENT_ID" -> WRONG_AGENT_ID
            "WRONG_IMMUTABLE_BUSINESS_ID" -> WRONG_IMMUTABLE_BUSINESS_ID
            "TP40046" -> WRONG_ACCOUNT_STATE
            // Internal connection error
            "-2", "-3", "-4", "-6",
            "-101", "-103", "-104", "-100" -> CONNECTION_ERROR
            // SMS channel not available
            "-110" -> SMS_CHANNEL_NOT_AVAILABLE
            // No connection to the internal service
            "transaction_connection_error" -> TRANSACTION_CONNECTION_ERROR
            // Not able to retrieve bundles
            "no_bundles" -> RETRIEVING_BUNDLES
            // Not able to retrieve bundles
            "no_external_bundles" -> RETRIEVING_BUNDLES
            // Bundles not loaded
            "external_bundles_empty" -> NO_EXTERNAL_BUNDLES
            // Mini statements
            "mini_statements_generic_error" -> MINI_STATEMENTS_ERROR
            // PDF statements
            "mini_statements_download_error" -> MINI_STATEMENTS_DOWNLOAD_ERROR
            "invalid_qr_code" -> INVALID_QR_CODE
            // Change PIN
            "change_pin", "TP40107" -> CHANGE_PIN_ERROR
            "-9" -> CHANGE_PIN_MISMATCH
            // Restricted and restricted for others Actions
            RESTRICTED_ACTION.name -> RESTRICTED_ACTION
            // Branches using .name compare against the enum constant's current name. For example,
            // "RESTRICTED_FOR_OTHERS_ACTION" maps here, but it stops matching if the constant is
            // renamed. Matching is exact and case-sensitive: "Declined" gives
            // REVERSE_TRANSACTION_DECLINED, while "declined" gives UNKNOWN. Branches are tried top
            // to bottom and the first match wins, so a string added again to a later branch is
            // never reached. A null code, or any string not listed, falls through to UNKNOWN.
            RESTRICTED_FOR_OTHERS_ACTION.name -> RESTRICTED_FOR_OTHERS_ACTION
            // Number is not allowed by the App
            APP_NOT_WHITELISTED.name -> APP_NOT_WHITELISTED
            // Network is not supported by the App
            INVALID_NETWORK.name -> INVALID_NETWORK
            // The network does not support M-Pesa App
            UNSUPPORTED_NETWORK.name -> UNSUPPORTED_NETWORK
            "UNKNOWN" -> UNKNOWN
            // PIN reset
            "WIE-401001" -> PIN_RESET
            // Free Money limit reached
            "WIE-403002" -> FREE_P2P_LIMIT_REACHED
            // Timeout error
            TRANSACTION_TIMEOUT.name -> TRANSACTION_TIMEOUT
            // SIM Vodacom identity check failure during activation
            NO_START_PIN.name -> NO_START_PIN
            // Local identity check failure during activation
            INCORRECT_DATE_OF_BIRTH.name -> INCORRECT_DATE_OF_BIRTH
            // Activation failed
            ACTIVATION_FAILED.name -> ACTIVATION_FAILED
            // User provided wrong number during activation
            INVALID_MSISDN.name -> INVALID_MSISDN
            // Too many attempts at providing the number during activation
            MAX_MSISDN_ATTEMPTS.name -> MAX_MSISDN_ATTEMPTS
            // Failure due to vicinity check
            "WIE-401002", "SMS_VICINITY_CHECK_01" -> VICINITY_CHECK
            // In case of a LS transaction there is no token for a MSISDN
            "WIE-404003" -> NO_TOKEN_FOR_MSISDN
            // Reversal failed
            "GV50080", "Declined", "REVERSE_TRANSACTION_DECLINED" -> REVERSE_TRANSACTION_DECLINED
            // Search transaction failed
            "SEARCH_TRANSACTION_FAILED" -> SEARCH_TRANSACTION_FAILED
            // The transaction cannot be reversed because is not allowed or is duplicated
            "2009" -> TRANSACTION_CANNOT_BE_REVERSED
            // The actions is restricted in the provided region
            "WIE-409003" -> SERVICE_UNAVAILABLE
            // Daily limit for SEND REQUEST MONEY transactions between the same pair of
            // customers reached. LS
            "WIE-403004" -> MAX_DAILY_REQUEST_MONEY
            // Daily limit for SEND REQUEST MONEY transactions of the customer reached. LS
            "WIE-403005" -> MAX_DAILY_USER_REQUEST_MONEY
            /*
             * Validations of: that the amount is within the maximum limit allowed by the system,
             * that the sender is not over his spending and receiving limits, that the receiver
             * is not over his spending and receiving limits, that none of them are in a lock
             * M-PESA state. LS
             */
            "WIE-403006", "WIE-403007", "WIE-403008", "WIE-403009" -> USER_NOT_ALLOWED_TO_REQUEST_MONEY
            // M-Pesa temporarily unavailable
            "503", "5031", "SMS_MPESA_UNAVAILABLE", MPESA_SERVICE_DISABLED.name -> MPESA_SERVICE_DISABLED
            // Reachable only through the exact name "SONGESHA_FEES"; no numeric or prefixed
            // backend code maps here, so callers must pass the name itself.
            SONGESHA_FEES.name -> SONGESHA_FEES
            // The Request Money record cannot be processed
            "WIE-403010" -> REQUEST_MONEY_INVALID_STATUS
            // The Request Money record cannot be found
            "WIE-404011" -> REQUEST_MONEY_NOT_FOUND
            // Request money is not available
            "WIE-400014" -> REQUEST_MONEY_NOT_AVAILABLE
            // The API hasn't enabled the feature for this particular application
            "4019" -> FEATURE_NOT_SUPPORTED
            // This customer is already a valid ID of one of the referrals or is invited by another
            // referral
            "WIE-400015" -> REFERRALS_ALREADY_INVITED
            // The referral IDN process is closed or the referral campaign has ended
            "WIE-404016" -> REFERRALS_CAMPAIGN_EXPIRED
            // The referral IDN submitted by this customer already exists
            "WIE-409017" -> REFERRALS_INVITE_DUPLICATED
            // Generic backend error
            "WIE-500018" -> REFERRALS_GENERIC_ERROR
            // Unknown error code
            else -> UNKNOWN
        }
}
