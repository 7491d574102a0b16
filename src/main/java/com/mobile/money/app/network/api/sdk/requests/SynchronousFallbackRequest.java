/*
 * Request for REQUEST_FALLBACK that refers back to an earlier request by fallbackRequestId and
 * reports its own freshly generated id.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;
import app.util2.AppUtils;

public class SynchronousFallbackRequest extends BaseRequest {
    /**
     * A new random UUID per instance; transient so Gson leaves it out, and getRequestId returns it
     * in place of the base requestId.
     */
    public transient String requestId2 = AppUtils.randomUuid();
    @com.google.gson.annotations.SerializedName("fallbackRequestId")
    public String fallbackRequestId;

    public SynchronousFallbackRequest(String str) {
        // All five base fields start null.
        super(null, null, null, null, null);
        this.fallbackRequestId = str;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String getRequestId() {
        return this.requestId2;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_FALLBACK;
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"SynchronousFallbackRequest\":{\"fallbackRequestId\":\"%s\"}, %s}", this.fallbackRequestId, super.toString());
    }
}
