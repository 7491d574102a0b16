package com.mobile.money.app.network.api.sdk.requests;

import android.text.TextUtils;

import app.config.network.Request.RequestMethod;

/**
 * Request for REQUEST_OTC carrying language and device and SIM identifiers. imsi is public with no
 * setter; the others have static setters.
 */
public class RequestOtcRequest extends BaseRequest {
    @b.f.d.b0.b_2("language")
    private String language;
    @b.f.d.b0.b_2("appVersion")
    private String appVersion;
    @b.f.d.b0.b_2("configVersion")
    private Integer configVersion;
    @b.f.d.b0.b_2("imei")
    private String imei;
    @b.f.d.b0.b_2("deviceBrandModel")
    private String deviceBrandModel;
    @b.f.d.b0.b_2("imsi")
    public String imsi;
    @b.f.d.b0.b_2("iccid")
    private String iccid;
    @b.f.d.b0.b_2("deviceId")
    private String deviceId;

    public RequestOtcRequest() {
    }

    public RequestOtcRequest(RequestOtcRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.language = other.language;
        this.appVersion = other.appVersion;
        this.configVersion = other.configVersion;
        this.imei = other.imei;
        this.deviceBrandModel = other.deviceBrandModel;
        this.imsi = other.imsi;
        this.iccid = other.iccid;
        // deviceId is copied only when non-empty, so an empty source value leaves this one null.
        if (!TextUtils.isEmpty(other.deviceId)) {
            this.deviceId = other.deviceId;
        }
    }

    public static String setAppVersion(RequestOtcRequest request, String str) {
        request.appVersion = str;
        return str;
    }

    /**
     * configVersion is an Integer, so null is allowed and formats as null.
     */
    public static Integer setConfigVersion(RequestOtcRequest request, Integer num) {
        request.configVersion = num;
        return num;
    }

    public static String setDeviceBrandModel(RequestOtcRequest request, String str) {
        request.deviceBrandModel = str;
        return str;
    }

    public static String setDeviceId(RequestOtcRequest request, String str) {
        request.deviceId = str;
        return str;
    }

    public static String setIccid(RequestOtcRequest request, String str) {
        request.iccid = str;
        return str;
    }

    public static String setImei(RequestOtcRequest request, String str) {
        request.imei = str;
        return str;
    }

    public static String setLanguage(RequestOtcRequest request, String str) {
        request.language = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.REQUEST_OTC;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text below; language is written there under the key
        // languageCode.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Every value is inserted as a quoted string, including configVersion, and null prints as
        // null.
        return String.format("{\"RequestOTCRequest\":{\"languageCode\":\"%s\"}, \"appVersion\":\"%s\"}, \"configVersion\":\"%s\"}, \"imei\":\"%s\"}, \"deviceBrandModel\":\"%s\"}, \"imsi\":\"%s\"}, \"iccid\":\"%s\", \"deviceId\":\"%s\"},  %s}", this.language, this.appVersion, this.configVersion, this.imei, this.deviceBrandModel, this.imsi, this.iccid, this.deviceId, super.toString());
    }
}
