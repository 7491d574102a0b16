/*
 * Request for REQUEST_OTC describing the device and app: language, app and config versions, IMEI,
 * brand and model, IMSI, ICCID and device id. Callers set the fields with setters, copies come
 * from the copy constructor, and getBody returns the toString text.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.text.TextUtils;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class RequestOtcRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("language")
    private String language;
    @com.google.gson.annotations.SerializedName("appVersion")
    private String appVersion;
    /**
     * An Integer, so an unset version stays null and prints as null.
     */
    @com.google.gson.annotations.SerializedName("configVersion")
    private Integer configVersion;
    @com.google.gson.annotations.SerializedName("imei")
    private String imei;
    @com.google.gson.annotations.SerializedName("deviceBrandModel")
    private String deviceBrandModel;
    /**
     * Public with no setter, so it is assigned directly.
     */
    @com.google.gson.annotations.SerializedName("imsi")
    public String imsi;
    @com.google.gson.annotations.SerializedName("iccid")
    private String iccid;
    @com.google.gson.annotations.SerializedName("deviceId")
    private String deviceId;

    public RequestOtcRequest() {
    }

    public RequestOtcRequest(RequestOtcRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.language = other.language;
        this.appVersion = other.appVersion;
        this.configVersion = other.configVersion;
        this.imei = other.imei;
        this.deviceBrandModel = other.deviceBrandModel;
        this.imsi = other.imsi;
        this.iccid = other.iccid;
        // deviceId is copied only when non-empty, so an empty string in the source becomes null in
        // the copy.
        if (!TextUtils.isEmpty(other.deviceId)) {
            this.deviceId = other.deviceId;
        }
    }

    /**
     * Each setter returns the value it stored.
     */
    public String setAppVersion(String str) {
        this.appVersion = str;
        return str;
    }

    public Integer setConfigVersion(Integer num) {
        this.configVersion = num;
        return num;
    }

    public String setDeviceBrandModel(String str) {
        this.deviceBrandModel = str;
        return str;
    }

    public String setDeviceId(String str) {
        this.deviceId = str;
        return str;
    }

    public String setIccid(String str) {
        this.iccid = str;
        return str;
    }

    public String setImei(String str) {
        this.imei = str;
        return str;
    }

    public String setLanguage(String str) {
        this.language = str;
        return str;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_OTC;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // The language appears under languageCode and the outer key is RequestOTCRequest, names
        // that differ from the keys Gson uses.
        return String.format("{\"RequestOTCRequest\":{\"languageCode\":\"%s\"}, \"appVersion\":\"%s\"}, \"configVersion\":\"%s\"}, \"imei\":\"%s\"}, \"deviceBrandModel\":\"%s\"}, \"imsi\":\"%s\"}, \"iccid\":\"%s\", \"deviceId\":\"%s\"},  %s}", this.language, this.appVersion, this.configVersion, this.imei, this.deviceBrandModel, this.imsi, this.iccid, this.deviceId, super.toString());
    }
}
