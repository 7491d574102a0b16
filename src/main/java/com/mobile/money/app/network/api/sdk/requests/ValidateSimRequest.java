package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.config.network.Request.RequestMethod;

/**
 * Request for VALIDATE_SIM with ICCID, IMSI and msisdn.
 */
public class ValidateSimRequest extends BaseRequest {
    /**
     * The annotation name is iccId, while the formatted body below uses the key iccid.
     */
    @b.f.d.b0.b_2("iccId")
    private String iccId;
    @b.f.d.b0.b_2("imsi")
    private String imsi;
    @b.f.d.b0.b_2("msisdn")
    private String msisdn;

    public ValidateSimRequest() {
    }

    public ValidateSimRequest(Context context) {
    }

    /**
     * Copy constructor. It takes the base identifiers and all three body fields.
     */
    public ValidateSimRequest(ValidateSimRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.iccId = other.iccId;
        this.imsi = other.imsi;
        this.msisdn = other.msisdn;
    }

    public static String setIccId(ValidateSimRequest request, String str) {
        request.iccId = str;
        return str;
    }

    public static String setImsi(ValidateSimRequest request, String str) {
        request.imsi = str;
        return str;
    }

    public static String setMsisdn(ValidateSimRequest request, String str) {
        request.msisdn = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.VALIDATE_SIM;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // getBody returns this text, so its keys, not the annotation names, are what is sent.
        return String.format("{\"ValidateSimRequest\":{\"imsi\":\"%s\", \"iccid\":\"%s\", \"msisdn\":\"%s\"},%s}", this.imsi, this.iccId, this.msisdn, super.toString());
    }
}
