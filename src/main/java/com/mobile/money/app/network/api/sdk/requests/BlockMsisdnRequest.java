package com.mobile.money.app.network.api.sdk.requests;

import app.config.network.Request.RequestMethod;

/**
 * Request for BLOCK_MSISDN carrying only a deviceId.
 */
public class BlockMsisdnRequest extends BaseRequest {
    @b.f.d.b0.b_2("deviceId")
    private String deviceId;

    public BlockMsisdnRequest() {
    }

    public BlockMsisdnRequest(BlockMsisdnRequest other) {
        super(other.appId, other.channel, other.sessionId, other.requestId, other.timestamp);
        this.deviceId = other.deviceId;
    }

    /**
     * Static setter that returns the value it stored, so a caller can assign and reuse it in one
     * expression.
     */
    public static String setDeviceId(BlockMsisdnRequest request, String deviceId) {
        request.deviceId = deviceId;
        return deviceId;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.BLOCK_MSISDN;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text; a null deviceId goes out as the text null.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"BlockMsisdnRequest\":{\"deviceId\":\"%s\"},%s}", this.deviceId, super.toString());
    }
}
