/*
 * Request for DYNAMIC_SCREEN that sends an event id, conversation id, currency, language and a map
 * of screen values for the session's msisdn. msisdn is read from the PerfManager session config at
 * creation, and lang is resolved from the Context through NetworkHelper. getBody returns toString,
 * which masks the values named in valuesToEncrypt before formatting.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.config.PerfManager;
import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;
import app.config3.NetworkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicScreenRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn = PerfManager.getInstance().sessionConfig.getMsisdn();
    @com.google.gson.annotations.SerializedName("eventId")
    private String eventId;
    @com.google.gson.annotations.SerializedName("lang")
    private String lang;
    @com.google.gson.annotations.SerializedName("currency")
    private String currency;
    @com.google.gson.annotations.SerializedName("conversationId")
    private String conversationId;
    @com.google.gson.annotations.SerializedName("valuesList")
    private Map<String, String> valuesList;
    @com.google.gson.annotations.SerializedName("valuesToEncrypt")
    private List<String> valuesToEncrypt;

    /**
     * lang comes from the context, not from a parameter.
     */
    public DynamicScreenRequest(String requestId, String eventId, String conversationId, Map<String, String> valuesList, List<String> valuesToEncrypt, String currency, Context context) {
        this.eventId = eventId;
        this.lang = NetworkHelper.resolveStoredValue(context);
        this.currency = currency;
        this.conversationId = conversationId;
        this.valuesList = valuesList;
        this.valuesToEncrypt = valuesToEncrypt;
        // requestId is the inherited base field, set here so the caller chooses the id.
        this.requestId = requestId;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.DYNAMIC_SCREEN;
    }

    public String getEventId() {
        return this.eventId;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Masking works on a copy, so the caller's valuesList map is never altered.
        Map<String, String> map = this.valuesList;
        Map hashMap = map == null ? null : new HashMap(map);
        List<String> list = this.valuesToEncrypt;
        if (hashMap != null && list != null) {
            for (String str : list) {
                // Only keys present with a non-null value are masked: valuesList {pin=1234,
                // name=Ann} with valuesToEncrypt [pin, otp] prints as {pin=******, name=Ann}, and
                // otp, being absent, stays absent.
                if (((String) hashMap.get(str)) != null) {
                    hashMap.put(str, "******");
                }
            }
        }
        // The masked map goes out under valuesList and the list of masked keys under fieldsList; a
        // null valuesList prints as null.
        return String.format("{\"DynamicScreenRequest\": {\"msisdn\"=\"%s\", \"eventId\"=\"%s\", \"lang\"=\"%s\", \"currency\"=\"%s\", \"conversationId\"=\"%s\", \"valuesList\"=\"%s\", \"fieldsList\"=\"%s\"}, %s}", this.msisdn, this.eventId, this.lang, this.currency, this.conversationId, hashMap, this.valuesToEncrypt, super.toString());
    }
}
