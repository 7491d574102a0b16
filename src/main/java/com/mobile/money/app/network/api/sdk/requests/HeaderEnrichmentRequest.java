/*
 * Request for MSISDN_ASSOCIATION with no fields of its own; its body is an empty
 * HeaderEnrichmentRequest object followed by the base request's string.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class HeaderEnrichmentRequest extends BaseRequest {
    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.MSISDN_ASSOCIATION;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"HeaderEnrichmentRequest\":{}, %s}", super.toString());
    }

    /**
     * A fixed result code of 0, whatever state the instance is in.
     */
    @Override // app.api.request.base.BaseRequest
    public int getResultCode() {
        return 0;
    }
}
