/*
 * Maps an error object's code and message onto the ErrorInfo accessors.
 */
package app.api.response.customer;

import api.model.response.ErrorInfo;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse implements ErrorInfo {
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @Override
    public String getErrorCode() {
        return code;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys, and the output ends with a trailing space.
        return String.format("responseCode=%s responseMessage=%s ", code, message);
    }
}
