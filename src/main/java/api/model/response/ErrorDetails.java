/*
 * An error body read from "errorCode" and "message", exposed through the ErrorInfo getters and
 * printed as two key=value pairs.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class ErrorDetails implements ErrorInfo {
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
        return String.format("errorCode=%s message=%s", errorCode, message);
    }
}
