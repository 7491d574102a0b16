/*
 * Request for EXTERNAL_BUNDLES naming a receiver and a provider plus provider data. Setters fill
 * it, the copy constructor duplicates it including base fields, and getBody returns the toString
 * text with the base request's string appended.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Request for EXTERNAL_BUNDLES naming a receiver and a provider, with provider data held as a
 * JsonObject.
 */
public class ExternalBundlesRequest extends BaseRequest {
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("provider")
    private String provider;
    @SerializedName("providerData")
    private JsonObject providerData;

    public ExternalBundlesRequest() {
    }

    /**
     * Passes the five base fields to the superclass and copies the own fields; providerData is the
     * same JsonObject, not a deep copy, so edits through one request show in the other.
     */
    public ExternalBundlesRequest(ExternalBundlesRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.receiver = other.receiver;
        this.provider = other.provider;
        this.providerData = other.providerData;
    }

    public String setReceiver(String receiver) {
        this.receiver = receiver;
        return receiver;
    }

    public String setProvider(String provider) {
        this.provider = provider;
        return provider;
    }

    public JsonObject setProviderData(JsonObject providerData) {
        this.providerData = providerData;
        return providerData;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.EXTERNAL_BUNDLES;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // providerData is written through JsonObject's toString, its JSON text placed between the
        // quotes as is.
        return String.format("{\"ExternalBundlesRequest\":{\"receiver\":\"%s\", \"provider\":\"%s\", \"providerData\":\"%s\"},%s}", this.receiver, this.provider, this.providerData, super.toString());
    }
}
