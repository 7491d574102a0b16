/*
 * Request for VALIDATE_OTC sending a one-time code with the msisdn, ICCID and IMSI; fields come
 * from setters or the copy constructor, and getBody returns the toString text.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class ValidateOtcRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn;
    @com.google.gson.annotations.SerializedName("otc")
    private String otc;
    /**
     * Public with no setter, so callers assign it directly; left unset it prints as null.
     */
    @com.google.gson.annotations.SerializedName("imsi")
    public String imsi;
    @com.google.gson.annotations.SerializedName("iccid")
    private String iccid;

    public ValidateOtcRequest() {
    }

    /**
     * Copies the five base fields through the superclass and then the four own fields.
     */
    public ValidateOtcRequest(ValidateOtcRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.msisdn = other.msisdn;
        this.otc = other.otc;
        this.imsi = other.imsi;
        this.iccid = other.iccid;
    }

    public String setMsisdn(String str) {
        this.msisdn = str;
        return str;
    }

    public String setOtc(String str) {
        this.otc = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.VALIDATE_OTC;
    }

    public String setIccid(String str) {
        this.iccid = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // The otc is printed first under ValidateOTCRequest, then msisdn, iccid and imsi, followed
        // by the base request's string.
        return String.format("{\"ValidateOTCRequest\":{\"otc\":\"%s\"}, \"msisdn\":\"%s\",  \"iccid\":\"%s\", \"imsi\":\"%s\"},  %s}", this.otc, this.msisdn, this.iccid, this.imsi, super.toString());
    }
}
