/*
 * An ErrorInfo variant that also records the MSISDN the error refers to. The msisdn has no getter
 * and shows up only in toString.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class MsisdnErrorDetails implements ErrorInfo {
    @SerializedName("msisdn") private String msisdn;

    @SerializedName("errorCode") private String errorCode;
    @SerializedName("message") private String message;

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The three fields print in a fixed order, for example "msisdn=null errorCode=E1
        // message=null" when only the code was sent.
        return String.format("msisdn=%s errorCode=%s message=%s", msisdn, errorCode, message);
    }
}
