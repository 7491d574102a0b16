/*
 * Request for REQUEST_OTP carrying one msisdn; getBody returns the toString text with the base
 * request's string appended.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class RequestOtpRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn;

    public RequestOtpRequest() {
    }

    /**
     * The Context is not used; this behaves like the no-argument constructor.
     */
    public RequestOtpRequest(Context context) {
    }

    /**
     * Copies the five base fields through the superclass, then the msisdn.
     */
    public RequestOtpRequest(RequestOtpRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.msisdn = other.msisdn;
    }

    public String setMsisdn(String msisdn) {
        this.msisdn = msisdn;
        return msisdn;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_OTP;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"RequestOTPRequest\":{\"msisdn\":\"%s\"}, %s}", this.msisdn, super.toString());
    }
}
