package com.mobile.money.app.network.api.sdk.requests;

import app.config.network.Request.RequestMethod;
import b.f.d.s_2;

/**
 * Request for EXTERNAL_BUNDLES naming a receiver and a provider, with provider data held as an
 * s_2.
 */
public class ExternalBundlesRequest extends BaseRequest {
    @b.f.d.b0.b_2("receiver")
    private String receiver;
    @b.f.d.b0.b_2("provider")
    private String provider;
    @b.f.d.b0.b_2("providerData")
    private s_2 providerData;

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

    public static s_2 setProviderData(ExternalBundlesRequest request, s_2 providerData) {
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
