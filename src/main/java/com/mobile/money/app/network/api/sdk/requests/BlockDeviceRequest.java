/*
 * Request for the BLOCK_DEVICE method carrying msisdn, language and blocked reason. Callers fill
 * it through the setters, and getBody sends the same JSON-like text that toString builds, with the
 * base request's own string appended.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class BlockDeviceRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn;
    @com.google.gson.annotations.SerializedName("language")
    private String language;
    @com.google.gson.annotations.SerializedName("blockedReason")
    private String blockedReason;

    public BlockDeviceRequest() {
    }

    /**
     * Passes the base fields (deviceType, token, appId, requestId, commandId) to the superclass
     * constructor, then copies the three own fields.
     */
    public BlockDeviceRequest(BlockDeviceRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.msisdn = other.msisdn;
        this.language = other.language;
        this.blockedReason = other.blockedReason;
    }

    public void setBlockedReason(String str) {
        this.blockedReason = str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.BLOCK_DEVICE;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setMsisdn(String str) {
        this.msisdn = str;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Values are inserted with %s, so a null field appears as the text null inside its quotes.
        return String.format("{\"BlockDeviceRequest\":{\"msisdn\":\"%s\",\"language\":\"%s\",\"blockedReason\":\"%s\"},%s}", this.msisdn, this.language, this.blockedReason, super.toString());
    }
}
