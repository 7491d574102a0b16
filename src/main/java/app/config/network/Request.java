/*
 * Defines the contract a network connector fulfils: it reports which Transport carries its traffic
 * and the result code of its last method. Transport ties a configuration string to the connector
 * class that implements it. RequestMethod lists every operation by its wire name, with an optional
 * FCM response type and a flag for whether the operation may also travel over the SMS channel.
 * Both enums resolve strings back to constants by linear search over values().
 */
package app.config.network;

import app.banking.request.session.WitHttpsConnector;
import app.banking.request.session.WitSmsSessionManager;
import app.config.CommonUtils;

public interface Request {
    /**
     * Each constant names a connector class whose type is bounded by Request, so the compiler
     * ensures both WitHttpsConnector and WitSmsSessionManager implement Request.
     */
    enum Transport {
        WIT_HTTPS("sdkWitHttps", WitHttpsConnector.class),
        WIT_SMS("sdkWitSms", WitSmsSessionManager.class);

        /**
         * Configuration key, such as "sdkWitHttps", that from() compares against.
         */
        private final String mStringRepresentation;
        /**
         * Class that implements this transport; holding a Class object lets callers pick or create
         * a connector without a switch over the constants.
         */
        private final Class<? extends Request> mImplementationClass;

        Transport(String stringRepresentation, Class<? extends Request> implClass) {
            mStringRepresentation = stringRepresentation;
            mImplementationClass = implClass;
        }

        /**
         * The match is exact and case-sensitive, and a string that matches no key, including null,
         * yields null rather than a default, so callers must check for null.
         */
        public static Transport from(String stringRepresentation) {
            for (Transport action : Transport.values()) {
                if (action.getStringRepresentation().equals(stringRepresentation)) {
                    return action;
                }
            }
            return null;
        }

        public Class<? extends Request> getImplementationClass() {
            return mImplementationClass;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }
    }

    /**
     * Constants are matched by their wire name, which can differ from the constant name:
     * GET_CUSTOMER_KYC is sent as "GET_CUSTOMER_DETAILS" and QUERY_CUSTOMER_INFO as
     * "REQUEST_QUERY_CUSTOMER_INFO".
     */
    enum RequestMethod {
        // Null/Invalid Methods
        UNKNOWN("UNKNOWN"),

        LOG_METHOD("LOG_METHOD"),
        REQUEST_FALLBACK("FALLBACK"),
        MSISDN_ASSOCIATION("MSISDN_ASSOCIATION"),
        INTEROPERABILITY_KYC("INTEROPERABILITY_KYC"),
        MSISDN_INFO("MSISDN_INFO"),

        REQUEST_CHARGES("REQUEST_CHARGES"),
        /**
         * A boolean second argument selects the two-argument constructor with the SMS flag,
         * leaving the FCM response type at "UNKNOWN".
         */
        TRANSACTION_DETAILS("TRANSACTION_DETAILS", true),
        BLOCK_DEVICE("BLOCK_DEVICE"),
        VALIDATE_OTP("VALIDATE_OTP"),
        REQUEST_OTP("REQUEST_OTP"),
        REQUEST_OTC("REQUEST_OTC"),
        VALIDATE_OTC("VALIDATE_OTC"),
        GET_CUSTOMER_INFO("GET_CUSTOMER_INFO"),
        GET_CUSTOMER_KYC("GET_CUSTOMER_DETAILS"),
        VALIDATE_SIM("VALIDATE_SIM"),
        BLOCK_MSISDN("BLOCK_MSISDN"),
        BUNDLES_TRANSACTION("BUNDLES_TRANSACTION"),
        EXTERNAL_BUNDLES("EXTERNAL_BUNDLES"),

        REQUEST_TRANSACTION("REQUEST_TRANSACTION", true),
        QUERY_CUSTOMER_BALANCE("QUERY_CUSTOMER_BALANCE", true),
        QUERY_CUSTOMER_KYC("QUERY_CUSTOMER_KYC", true),

        QUERY_CUSTOMER_INFO("REQUEST_QUERY_CUSTOMER_INFO"),
        QUERY_ACCOUNT_STATEMENTS("QUERY_ACCOUNT_STATEMENTS"),
        QUERY_FSI_RESULT("QUERY_FSI_RESULT"),
        QUERY_FSI_BALANCE("QUERY_FSI_BALANCE"),
        QUERY_FSI_LOAN_LIMIT("QUERY_FSI_LOAN_LIMIT"),
        QUERY_FSI_LOAN_STATEMENT("QUERY_FSI_LOAN_STATEMENT"),
        REQUEST_ACTIVE_FSI_PRODUCTS("REQUEST_ACTIVE_FSI_PRODUCTS"),
        REQUEST_ACCEPT_FSI_AGREEMENT("QUERY_ACCEPT_FSI_AGREEMENT"),
        REQUEST_FSI_LOAN("QUERY_FSI_LOAN"),
        REQUEST_FSI_BUY_INSURANCE("QUERY_FSI_BUY_INSURANCE"),
        REQUEST_INIT_KEY("REQUEST_INIT_KEY"),
        REQUEST_SMS_VERIFICATION_CODE("REQUEST_SMS_VERIFICATION_CODE"),
        REQUEST_LOGIN_WITHOUT_UI("REQUEST_LOGIN_WITHOUT_UI"),
        REQUEST_LOGIN("REQUEST_LOGIN"),
        REQUEST_FORGET_PASSWORD("REQUEST_FORGET_PASSWORD"),
        REQUEST_CHANGE_CUSTOMER_PIN("REQUEST_CHANGE_CUSTOMER_PIN", true),
        REQUEST_CHANGE_CUSTOMER_PASSWORD("REQUEST_CHANGE_CUSTOMER_PASSWORD"),
        REQUEST_CHANGE_CUSTOMER_LANGUAGE("REQUEST_CHANGE_CUSTOMER_LANGUAGE", true),
        REQUEST_LOGOUT("REQUEST_LOGOUT"),
        REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY("REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY"),
        REQUEST_ADD_CUSTOMER_BENEFICIARY("REQUEST_ADD_CUSTOMER_BENEFICIARY"),
        REQUEST_DELETE_CUSTOMER_BENEFICIARY("REQUEST_DELETE_CUSTOMER_BENEFICIARY"),
        REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY("REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY"),
        REQUEST_ADD_ORGANIZATION_BENEFICIARY("REQUEST_ADD_ORGANIZATION_BENEFICIARY"),
        REQUEST_DELETE_ORGANIZATION_BENEFICIARY("REQUEST_DELETE_ORGANIZATION_BENEFICIARY"),
        REQUEST_GET_FAVORITES("REQUEST_GET_FAVORITES"),
        REQUEST_ADD_FAVORITE("REQUEST_ADD_FAVORITE"),
        REQUEST_DELETE_FAVORITE("REQUEST_DELETE_FAVORITE"),
        REQUEST_ACTIVATE_CUSTOMER("REQUEST_ACTIVATE_CUSTOMER"),

        /**
         * A string second argument sets the FCM response type ("DS_GET_DS") and leaves the SMS
         * flag false.
         */
        DYNAMIC_SCREEN("DYNAMIC_SCREEN","DS_GET_DS"),
        /**
         * Three arguments set all fields, so PAY_PERSON sends "PAY_PERSON", expects a
         * "TRANSACTION_RESULT" FCM response and may be sent over SMS.
         */
        PAY_PERSON("PAY_PERSON","TRANSACTION_RESULT",true),
        REQUEST_MONEY("REQUEST_MONEY","TRANSACTION_RESULT"),
        REVERSE_TRANSACTION("REVERSE_TRANSACTION","TRANSACTION_RESULT",true),
        REQUEST_MONEY_LIST("CM_LIST_REQUEST_MONEY","CM_LIST_REQUEST_MONEY"),
        CM_UPDATE_REQUEST_MONEY_STATUS("CM_UPDATE_REQUEST_MONEY_STATUS","CM_UPDATE_REQUEST_MONEY_STATUS"),
        CM_DELETE_REQUEST_MONEY("CM_DELETE_REQUEST_MONEY","CM_DELETE_REQUEST_MONEY"),
        SEARCH_TRANSACTION("SEARCH_TRANSACTION",true),
        MPESA_POINTS("MPESA_POINTS","MPESA_POINTS"),
        CUSTOMER_INDIVIDUAL_PAYMENT("CUSTOMER_INDIVIDUAL_PAYMENT","TRANSACTION_RESULT",true),
        CUSTOMER_BILL_PAYMENT("CUSTOMER_BILL_PAYMENT","TRANSACTION_RESULT",true),
        CM_LOGIN_HISTORY("CM_LOGIN_HISTORY","CM_LOGIN_HISTORY"),
        GET_BUNDLE_OFFER("GET_BUNDLE_OFFER","EXTERNAL_SUB_BUNDLES"),
        BUNDLE_OFFER_OPT_OUT("BUNDLE_OFFER_OPT_OUT"),

        // Referral Methods
        REFERRAL_CAMPAIGN_GET_INVITES("REFERRAL_CAMPAIGN_GET_INVITES","GET_RC_INVITES"),
        REFERRAL_CAMPAIGN_REGISTER_INVITE("REFERRAL_CAMPAIGN_REGISTER_INVITE", "RC_INVITE_REGISTERED"),

        // Mini-app
        MINI_APP_REQUEST_GENERIC("MINI_APP_REQUEST_GENERIC"),
        MINI_APP_SERVICE_MANAGER("MINI_APP_SERVICE_MANAGER")
        ;

        private final String mStringRepresentation;
        /**
         * Defaults to "UNKNOWN" when a constant does not supply it.
         */
        private final String mFcmResponseType;
        /**
         * Defaults to false, so only constants that pass true may be sent over SMS.
         */
        private final boolean mAvailableInSmsChannel;

        /**
         * Each shorter constructor delegates to the three-argument one, filling in "UNKNOWN" and
         * false as defaults.
         */
        RequestMethod(String stringRepresentation) {
            this(stringRepresentation, "UNKNOWN");
        }
        RequestMethod(String stringRepresentation, String fcmResponseType) {
            this(stringRepresentation,fcmResponseType,false);
        }
        RequestMethod(String stringRepresentation, boolean availableInSmsChannel) {
            this(stringRepresentation,"UNKNOWN",availableInSmsChannel);
        }
        RequestMethod(String stringRepresentation, String fcmResponseType, boolean availableInSmsChannel) {
            mStringRepresentation = stringRepresentation;
            mFcmResponseType = fcmResponseType;
            mAvailableInSmsChannel = availableInSmsChannel;
        }

        /**
         * The input is run through CommonUtils.toStringOrEmpty and then upper-cased before it is
         * compared with wire names, so "pay_person" resolves to PAY_PERSON. A constant name that
         * differs from its wire name, such as "QUERY_CUSTOMER_INFO", finds no match and returns
         * UNKNOWN.
         */
        public static RequestMethod from(String stringRepresentation) {
            String representation = CommonUtils.toStringOrEmpty(stringRepresentation).toUpperCase();
            for (RequestMethod method : RequestMethod.values()) {
                if (method.getMethodName().equals(representation)) {
                    return method;
                }
            }
            return UNKNOWN;
        }

        public String getFcmResponseType() {
            return mFcmResponseType;
        }

        public String getMethodName() {
            return mStringRepresentation;
        }

        public boolean isAvailableInSmsChannel() {
            return mAvailableInSmsChannel;
        }
    }

    /**
     * Get the connector transport type used to perform this transaction
     *
     * @return {@link Transport}
     */
    Transport getType();

    /**
     * Get method result code
     *
     * @return result code
     */
    int getResultCode();
}
