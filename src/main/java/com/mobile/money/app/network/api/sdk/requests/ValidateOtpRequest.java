/*
 * Request for VALIDATE_OTP pairing a one-time password with its msisdn; getBody returns the
 * toString text, which prints both inside a ValidateOTPRequest object followed by the base string.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class ValidateOtpRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("otp")
    private String otp;
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn;

    public ValidateOtpRequest() {
    }

    /**
     * Ignores the Context and leaves both fields null until the setters run.
     */
    public ValidateOtpRequest(Context context) {
    }

    /**
     * Base fields go through the superclass constructor; otp and msisdn are copied.
     */
    public ValidateOtpRequest(ValidateOtpRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.otp = other.otp;
        this.msisdn = other.msisdn;
    }

    public String setMsisdn(String str) {
        this.msisdn = str;
        return str;
    }

    public String setOtp(String str) {
        this.otp = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.VALIDATE_OTP;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"ValidateOTPRequest\":{\"otp\":\"%s\", \"msisdn\":\"%s\"},%s}", this.otp, this.msisdn, super.toString());
    }
}
