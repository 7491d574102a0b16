/*
 * The outcome block of a gateway response, which exposes an HTTP code, a business code and a
 * message through the ServiceResult type. Both codes are boxed Integers, so either one is null
 * when it is missing from the JSON. Callers must check for null before unboxing them.
 */
package app.miniapp.response;

import app.config.core.ServiceResult;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus extends ServiceResult {

    @SerializedName("httpCode")
    private Integer httpCode;

    @SerializedName("businessCode")
    private Integer businessCode;

    @SerializedName("message")
    private String message;

    @Override
    public Integer getBusinessCode() {
        return businessCode;
    }

    @Override
    public Integer getHttpCode() {
        return httpCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setBusinessCode(Integer businessCode) {
        this.businessCode = businessCode;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    @Override
    public String toString() {
        // A missing code or message prints as the text "null".
        return String.format("httpCode=%s, businessCode=%s, message=%s", httpCode, businessCode, message);
    }
}
