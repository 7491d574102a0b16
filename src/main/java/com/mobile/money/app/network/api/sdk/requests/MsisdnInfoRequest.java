/*
 * Request for MSISDN_INFO identifying a device by its SMS request id, push token and request time,
 * optionally with app and config versions and SIM and device identifiers. Fields are public and
 * set through one of two constructors; getBody returns the toString text.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class MsisdnInfoRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("smsRequestId")
    public String smsRequestId;
    @com.google.gson.annotations.SerializedName("fcmToken")
    public String fcmToken;
    @com.google.gson.annotations.SerializedName("requestTimestamp")
    public String requestTimestamp;
    @com.google.gson.annotations.SerializedName("appVersion")
    public String appVersion;
    @com.google.gson.annotations.SerializedName("configVersion")
    public String configVersion;
    @com.google.gson.annotations.SerializedName("imei")
    public String imei;
    @com.google.gson.annotations.SerializedName("deviceBrandModel")
    public String deviceBrandModel;
    @com.google.gson.annotations.SerializedName("iccid")
    public String iccid;
    @com.google.gson.annotations.SerializedName("imsi")
    public String imsi;

    /**
     * Short form: appVersion, configVersion, imei, deviceBrandModel, iccid and imsi stay null, and
     * toString prints each of them as null.
     */
    public MsisdnInfoRequest(String smsRequestId, String fcmToken, String requestTimestamp) {
        this.smsRequestId = smsRequestId;
        this.fcmToken = fcmToken;
        this.requestTimestamp = requestTimestamp;
    }

    /**
     * Full form, storing all nine values as given with no checks.
     */
    public MsisdnInfoRequest(String smsRequestId, String fcmToken, String requestTimestamp, String appVersion, String configVersion, String imei, String deviceBrandModel, String iccid, String imsi) {
        this.smsRequestId = smsRequestId;
        this.fcmToken = fcmToken;
        this.requestTimestamp = requestTimestamp;
        this.appVersion = appVersion;
        this.configVersion = configVersion;
        this.imei = imei;
        this.deviceBrandModel = deviceBrandModel;
        this.iccid = iccid;
        this.imsi = imsi;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.MSISDN_INFO;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // The fcmToken value is printed under the key deviceToken while its SerializedName is
        // fcmToken, so the body text and Gson output name it differently.
        return String.format("{\"MsisdnInfoRequest\":{\"smsRequestId\":\"%s\", \"deviceToken\":\"%s\", \"requestTimestamp\":\"%s\", \"appVersion\":\"%s\", \"configVersion\":\"%s\", \"imei\":\"%s\", \"deviceBrandModel\":\"%s\", \"iccid\":\"%s\", \"imsi\":\"%s\"}, %s}", this.smsRequestId, this.fcmToken, this.requestTimestamp, this.appVersion, this.configVersion, this.imei, this.deviceBrandModel, this.iccid, this.imsi, super.toString());
    }
}
