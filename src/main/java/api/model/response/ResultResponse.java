/*
 * Holds a result code, description and type filled by Gson, exposing code and description as the
 * ErrorInfo error code and message.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class ResultResponse implements ErrorInfo {
    @SerializedName("resultCode")
    private String resultCode;

    @SerializedName("resultDesc")
    private String resultDesc;

    /**
     * Only toString reads this; no accessor returns it.
     */
    @SerializedName("resultType")
    private String resultType;

    @Override
    public String getErrorCode() {
        return resultCode;
    }

    @Override
    public String getErrorMessage() {
        return resultDesc;
    }

    @Override
    public String toString() {
        return String.format(
            "resultCode=%s resultDesc=%s resultType=%s",
            resultCode,
            resultDesc,
            resultType
        );
    }
}
