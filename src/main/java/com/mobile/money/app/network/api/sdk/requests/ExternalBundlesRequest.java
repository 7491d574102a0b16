package com.mobile.money.app.network.api.sdk.requests;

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
     * Copy constructor. providerData is shared with the source object, not cloned.
     */
    public ExternalBundlesRequest(ExternalBundlesRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.receiver = other.receiver;
        this.provider = other.provider;
        this.providerData = other.providerData;
    }

    public static String setReceiver(ExternalBundlesRequest request, String receiver) {
        request.receiver = receiver;
        return receiver;
    }

    public static String setProvider(ExternalBundlesRequest request, String provider) {
        request.provider = provider;
        return provider;
    }

    public static JsonObject setProviderData(ExternalBundlesRequest request, JsonObject providerData) {
        request.providerData = providerData;
        return providerData;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.EXTERNAL_BUNDLES;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text below.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // providerData is formatted through its own toString and wrapped in quotes. Null fields
        // print as null.
        return String.format("{\"ExternalBundlesRequest\":{\"receiver\":\"%s\", \"provider\":\"%s\", \"providerData\":\"%s\"},%s}", this.receiver, this.provider, this.providerData, super.toString());
    }
}
