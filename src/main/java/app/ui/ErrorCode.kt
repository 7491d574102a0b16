package app.ui

/**
 * Enum class with all the customer facing error codes
 */
enum class ErrorCode {

    /**
     * Several constants are matched by their own name in ErrorCodeMapper.parseErrorCode, such as
     * RESTRICTED_ACTION, TRANSACTION_TIMEOUT, NO_START_PIN and MPESA_SERVICE_DISABLED. Renaming
     * one of those changes the string the mapper accepts.
     */
    ACCOUNT_LOCKED,
    /**
     * Reached from many backend codes, numeric and prefixed alike, such as "18", "2001" and
     * "IC11200".
     */
    WRONG_PIN,
    WRONG_NUMBER,
    /**
     * These four are matched by literal strings that equal their names, so renaming a constant
     * here does not change the accepted input.
     */
    WRONG_BUSINESS_ID,
    WRONG_BANK_ID,
    WRONG_AGENT_ID,
    WRONG_IMMUTABLE_BUSINESS_ID,

    /** Wallet is not enough to complete the task */
    INSUFFICIENT_FUNDS,

    /** No network available */
    CONNECTION_ERROR,

    /** Internal service is unavailable */
    TRANSACTION_CONNECTION_ERROR,

    /** The account is not in a state ready for the transaction */
    WRONG_ACCOUNT_STATE,

    /** Bundles could not be retrieved */
    RETRIEVING_BUNDLES,

    /** Bundles not loaded because of empty content */
    NO_EXTERNAL_BUNDLES,

    /**
     * Produced only from code "-9"; CHANGE_PIN_ERROR covers "change_pin" and "TP40107".
     */
    CHANGE_PIN_MISMATCH,

    /** Generic change pin error */
    CHANGE_PIN_ERROR,

    /** Cannot use the App to perform the transaction */
    SMS_CHANNEL_NOT_AVAILABLE,

    /** Mini statement is invalid */
    MINI_STATEMENTS_ERROR,

    /** Mini statement could not be downloaded */
    MINI_STATEMENTS_DOWNLOAD_ERROR,

    /** There is an issue with QR code while scanning */
    INVALID_QR_CODE,

    /** User has via m-pesa self service toggled deactivation */
    RESTRICTED_ACTION,

    /** User has via m-pesa self service toggle deactivation for others */
    RESTRICTED_FOR_OTHERS_ACTION,

    /** User wants to reset the PIN from the login screen */
    PIN_RESET,

    /** Generic error code indicating the number is not supported by the App */
    APP_NOT_WHITELISTED,

    /** The App is out of Free Money limit */
    FREE_P2P_LIMIT_REACHED,

    /** Network is not supported by the App */
    INVALID_NETWORK,

    /** Network does not support the App */
    UNSUPPORTED_NETWORK,

    /** Error message thrown whenever a transaction times out */
    TRANSACTION_TIMEOUT,

    /** SIM Vodacom identity check failure during activation  */
    NO_START_PIN,

    /** Local identity check failure during activation  */
    INCORRECT_DATE_OF_BIRTH,

    /** Activation failed  */
    ACTIVATION_FAILED,

    /** User provided wrong number during activation  */
    INVALID_MSISDN,

    /** Too many attempts at providing the number during activation  */
    MAX_MSISDN_ATTEMPTS,

    /** Failure due to vicinity check  */
    VICINITY_CHECK,

    /** In case of a LS transaction there is no token for a MSISDN */
    NO_TOKEN_FOR_MSISDN,

    /** Reversal failed */
    REVERSE_TRANSACTION_DECLINED,

    /** Search transaction failed */
    SEARCH_TRANSACTION_FAILED,

    /** The transaction cannot be reversed because is not allowed or is duplicated */
    TRANSACTION_CANNOT_BE_REVERSED,

    /** The actions is restricted in the provided region */
    SERVICE_UNAVAILABLE,

    /** Daily limit for SEND REQUEST MONEY transactions between the same pair of customers reached. LS */
    MAX_DAILY_REQUEST_MONEY,

    /** Daily limit for SEND REQUEST MONEY transactions of the customer reached. LS */
    MAX_DAILY_USER_REQUEST_MONEY,

    /**
     *  Validations of: that the amount is within the maximum limit allowed by the system,
     *  that the sender is not over his spending and receiving limits, that the receiver
     *  is not over his spending and receiving limits, that none of them are in a lock
     *  M-PESA state.
     */
    USER_NOT_ALLOWED_TO_REQUEST_MONEY,

    /** M-Pesa temporarily unavailable(USSD error code 503) */
    MPESA_SERVICE_DISABLED,

    /** Fees failed */
    SONGESHA_FEES,

    /**
     * The Request Money record cannot be found in the system.
     */
    REQUEST_MONEY_NOT_FOUND,

    /** The Request Money record cannot be processed. */
    REQUEST_MONEY_INVALID_STATUS,

    /** Request money is not available. */
    REQUEST_MONEY_NOT_AVAILABLE,

    /**
     * The API hasn't enable the feature for this particular application.
     */
    FEATURE_NOT_SUPPORTED,

    /**
     * This customer is already a valid ID of one of the referrals or is invited by another
     * referral
     */
    REFERRALS_ALREADY_INVITED,

    /** The referral IDN process is closed or the referral campaign has ended */
    REFERRALS_CAMPAIGN_EXPIRED,

    /** The referral IDN submitted by this customer already exists */
    REFERRALS_INVITE_DUPLICATED,

    /** Generic referrals backend error */
    REFERRALS_GENERIC_ERROR,

    /** Unknown error code */
    UNKNOWN;
}
