package com.mobile.money.app.network.api.sdk.requests;

import app.config.network.Request.RequestMethod;

/**
 * Request for VALIDATE_OTC with msisdn, one-time code and SIM identifiers. imsi is public and has
 * no setter.
 */
public class ValidateOtcRequest extends BaseRequest {
    @b.f.d.b0.b_2("msisdn")
    private String msisdn;
    @b.f.d.b0.b_2("otc")
    private String otc;
    @b.f.d.b0.b_2("imsi")
    public String imsi;
    @b.f.d.b0.b_2("iccid")
    private String iccid;

    public ValidateOtcRequest() {
    }

    /**
     * Copy constructor. It takes the base identifiers and all four body fields.
     */
    public ValidateOtcRequest(ValidateOtcRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.msisdn = other.msisdn;
        this.otc = other.otc;
        this.imsi = other.imsi;
        this.iccid = other.iccid;
    }

    public static String setMsisdn(ValidateOtcRequest request, String str) {
        request.msisdn = str;
        return str;
    }

    public static String setOtc(ValidateOtcRequest request, String str) {
        request.otc = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.VALIDATE_OTC;
    }

    public static String setIccid(ValidateOtcRequest request, String str) {
        request.iccid = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text below.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Keys are written in an order different from the field order, so readers must match by
        // key name.
        return String.format("{\"ValidateOTCRequest\":{\"otc\":\"%s\"}, \"msisdn\":\"%s\",  \"iccid\":\"%s\", \"imsi\":\"%s\"},  %s}", this.otc, this.msisdn, this.iccid, this.imsi, super.toString());
    }
}
