/*
 * Request for MINI_APP_SERVICE_MANAGER carrying msisdn and language. No setters are declared, so
 * within this class the fields are set only by the copy constructor and are otherwise null.
 * getBody returns the toString text with the base string appended.
 */
package com.mobile.money.app.network.api.sdk.requests;

import app.api.request.base.BaseRequest;
import app.config.network.Request.RequestMethod;

public class MiniAppServiceManagerRequest extends BaseRequest {
    @com.google.gson.annotations.SerializedName("msisdn")
    private String msisdn;
    @com.google.gson.annotations.SerializedName("language")
    private String language;

    public MiniAppServiceManagerRequest() {
    }

    /**
     * Base fields go through the superclass constructor; msisdn and language are copied from the
     * source instance.
     */
    public MiniAppServiceManagerRequest(MiniAppServiceManagerRequest other) {
        super(other.deviceType, other.token, other.appId, other.requestId, other.commandId);
        this.msisdn = other.msisdn;
        this.language = other.language;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.MINI_APP_SERVICE_MANAGER;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"MiniAppServiceManagerRequest\":{\"msisdn\":\"%s\", \"language\":\"%s\"},%s}", this.msisdn, this.language, super.toString());
    }
}
