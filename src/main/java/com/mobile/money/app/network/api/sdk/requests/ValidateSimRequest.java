/*
 * Request for VALIDATE_SIM that sends the SIM's ICCID and IMSI with the msisdn; fields are set
 * through setters or the copy constructor, and getBody returns the toString text.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class ValidateSimRequest extends BaseRequest {
    /**
     * Gson names this key iccId, while toString prints it as iccid.
     */
    @com.google.gson.annotations.SerializedName("iccId")
    private String iccId;
    @com.google.gson.annotations.SerializedName("imsi")
    private String imsi;
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn;

    public ValidateSimRequest() {
    }

    /**
     * The Context is not read; the instance starts with all three fields null.
     */
    public ValidateSimRequest(Context context) {
    }

    public ValidateSimRequest(ValidateSimRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.iccId = other.iccId;
        this.imsi = other.imsi;
        this.msisdn = other.msisdn;
    }

    public String setIccId(String str) {
        this.iccId = str;
        return str;
    }

    public String setImsi(String str) {
        this.imsi = str;
        return str;
    }

    public String setMsisdn(String str) {
        this.msisdn = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.VALIDATE_SIM;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // The body lists imsi, iccid and msisdn in that order, then the base request's string;
        // null fields print as null.
        return String.format("{\"ValidateSimRequest\":{\"imsi\":\"%s\", \"iccid\":\"%s\", \"msisdn\":\"%s\"},%s}", this.imsi, this.iccId, this.msisdn, super.toString());
    }
}
