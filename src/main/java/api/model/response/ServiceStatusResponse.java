/*
 * Holds a response code, description and service status filled by Gson, exposing code and
 * description as the ErrorInfo error code and message.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class ServiceStatusResponse implements ErrorInfo {
    @SerializedName("responseCode")
    private String responseCode;

    @SerializedName("responseDesc")
    private String responseDesc;

    /**
     * Reachable only through toString; no getter returns it.
     */
    @SerializedName("serviceStatus")
    private String serviceStatus;

    @Override
    public String getErrorCode() {
        return responseCode;
    }

    @Override
    public String getErrorMessage() {
        return responseDesc;
    }

    @Override
    public String toString() {
        return String.format(
            "responseCode=%s responseDesc=%s serviceStatus=%s",
            responseCode,
            responseDesc,
            serviceStatus
        );
    }
}
