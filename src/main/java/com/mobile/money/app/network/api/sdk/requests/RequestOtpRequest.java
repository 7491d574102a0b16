package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.config.network.Request.RequestMethod;

/**
 * Request for REQUEST_OTP carrying only the msisdn.
 */
public class RequestOtpRequest extends BaseRequest {
    @b.f.d.b0.b_2("msisdn")
    private String msisdn;

    public RequestOtpRequest() {
    }

    /**
     * The context is accepted but not read. msisdn stays null until setMsisdn is called.
     */
    public RequestOtpRequest(Context context) {
    }

    public RequestOtpRequest(RequestOtpRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.msisdn = other.msisdn;
    }

    public static String setMsisdn(RequestOtpRequest request, String msisdn) {
        request.msisdn = msisdn;
        return msisdn;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.REQUEST_OTP;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text; a null msisdn goes out as null.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"RequestOTPRequest\":{\"msisdn\":\"%s\"}, %s}", this.msisdn, super.toString());
    }
}
