package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.config.network.Request.RequestMethod;

/**
 * Request for VALIDATE_OTP carrying the one-time password and the msisdn.
 */
public class ValidateOtpRequest extends BaseRequest {
    @b.f.d.b0.b_2("otp")
    private String otp;
    @b.f.d.b0.b_2("msisdn")
    private String msisdn;

    public ValidateOtpRequest() {
    }

    /**
     * The context is accepted but not read; this behaves like the no-argument constructor.
     */
    public ValidateOtpRequest(Context context) {
    }

    public ValidateOtpRequest(ValidateOtpRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.otp = other.otp;
        this.msisdn = other.msisdn;
    }

    public static String setMsisdn(ValidateOtpRequest request, String str) {
        request.msisdn = str;
        return str;
    }

    public static String setOtp(ValidateOtpRequest request, String str) {
        request.otp = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.VALIDATE_OTP;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text; unset fields go out as null.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"ValidateOTPRequest\":{\"otp\":\"%s\", \"msisdn\":\"%s\"},%s}", this.otp, this.msisdn, super.toString());
    }
}
