/*
 * Provides static helpers for interpreting configuration and response data. One helper reads an
 * activation flag from a ConfigAction's parameters, another turns negative result-code strings
 * into error names, and the AccountStatus enum maps both padded and unpadded status codes to named
 * states.
 */
package app.config.network;

import android.text.TextUtils;

import app.util2.AppUtils;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import java.util.Map;

/**
 * Holds only static members; being abstract, the class cannot be created directly.
 */
public abstract class ResponseUtils {
    /**
     * Returns true only when the action exists and its "sendActivationToken" parameter equals
     * "true" exactly and case-sensitively, so "TRUE" or "yes" yields false.
     */
    public static boolean isActivationTokenSent(final ConfigAction action) {
        if (action == null) {
            return false;
        }

        final Map<String, String> params = action.getParams();
        if (AppUtils.sizeOfMap(params) < 0) {
            return false;
        }

        final String value = params.get("sendActivationToken");
        return Boolean.TRUE.toString().equals(value);
    }

    // Maps a result code to its error name
    public static String toErrorName(final String code) {
        // A null or empty code and any code not listed below both yield "", so an empty result
        // cannot tell missing input apart from an unmapped code; for example "-4" gives "TIMEOUT"
        // but "4" gives "".
        if (TextUtils.isEmpty(code)) {
            return "";
        }

        switch (code) {
            case "-4":
                return "TIMEOUT";
            case "-5":
                return "READ_TIMEOUT";
            case "-6":
                return "CONNECT_ERROR";
            case "-2":
                return "NO_NETWORK";
            case "-7":
                return "REQUEST_NOT_SUBMITTED";
            case "-9":
                return "PIN_MISMATCH";
            case "-3":
                return "SDK_NO_DETAIL";
            case "-10":
                return "INVALID_FCM_RESPONSE";
            case "-8":
                return "NO_FCM_RESPONSE";
            case "-101":
                return "NO_SMS_RESPONSE";
            case "-11":
                return "NO_RESPONSE";
            case "-102":
                return "INVALID_SMS_RESPONSE";
            case "-110":
                return "NOT_AVAILABLE_IN_SMS_CHANNEL";
            case "-1":
                return "UNKNOWN";
            default:
                return "";
        }
    }


    /**
     * Each state has a zero-padded code and a bare code, so "03" and "3" both mean ACTIVE.
     */
    public enum AccountStatus {
        NEW("00", "0"),
        PENDING("02", "2"),
        ACTIVE("03", "3"),
        SUSPENDED("04", "4"),
        FROZEN("05", "5"),
        CLOSED("06", "6"),
        CAPPED("07", "7"),
        /**
         * UNKNOWN's bare code is the empty string, so from("") resolves to UNKNOWN by matching it
         * rather than by falling through.
         */
        UNKNOWN("UNKNOWN", ""); // "Out of range states"



        private final String mStringRepresentation;
        private final String mAlternateRepresentation;

        AccountStatus(String method, String alternateMethod) {
            mStringRepresentation = method;
            mAlternateRepresentation = alternateMethod;
        }

        public String getAlternateRepresentation() {
            return mAlternateRepresentation;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }

        /**
         * Comparison ignores case and tries both codes of each constant in declaration order; null
         * matches nothing and falls through to UNKNOWN, and so does an unlisted code such as "08".
         */
        public static AccountStatus from(String asString) {
            for (AccountStatus accountStatus : values()) {
                if (accountStatus.getStringRepresentation().equalsIgnoreCase(asString)
                || accountStatus.getAlternateRepresentation().equalsIgnoreCase(asString)) {
                    return accountStatus;
                }
            }

            return UNKNOWN;
        }
    }
}
