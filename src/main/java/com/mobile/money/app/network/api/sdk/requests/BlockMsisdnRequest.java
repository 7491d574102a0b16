/*
 * Request for BLOCK_MSISDN carrying one deviceId; its body is the toString text, which wraps the
 * deviceId and appends the base request's string.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class BlockMsisdnRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("deviceId")
    private String deviceId;

    public BlockMsisdnRequest() {
    }

    /**
     * Copies the five base fields through the superclass constructor, then the deviceId.
     */
    public BlockMsisdnRequest(BlockMsisdnRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.deviceId = other.deviceId;
    }

    /**
     * Returns the value it stored, so the call can be used inline.
     */
    public String setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return deviceId;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.BLOCK_MSISDN;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"BlockMsisdnRequest\":{\"deviceId\":\"%s\"},%s}", this.deviceId, super.toString());
    }
}
