/*
 * Bundle purchase request for BUNDLES_TRANSACTION holding amount, currency, receiver, provider and
 * a transactionData object. Callers fill it through setters that return what they stored. Its body
 * is the toString text, which wraps only the superclass string under the BundleTransactionRequest
 * key; the five fields set here are not formatted into that text.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.config.network.Request.RequestMethod;
import app.api.request.operations.CustomerAppRequest;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Bundle purchase request built on CustomerAppRequest. transactionData is a JsonObject held as given.
 */
public class BundleTransactionRequest extends CustomerAppRequest {
    @SerializedName("amount")
    private String amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("provider")
    private String provider;
    @SerializedName("transactionData")
    private JsonObject transactionData;

    public BundleTransactionRequest() {
    }

    /**
     * Copies only the five own fields; the Context argument is not read, and base request fields
     * are left as the no-argument superclass constructor leaves them.
     */
    public BundleTransactionRequest(BundleTransactionRequest other, Context context) {
        this.amount = other.amount;
        this.currency = other.currency;
        this.receiver = other.receiver;
        this.provider = other.provider;
        // The JsonObject is shared, not cloned, so changing it through either request changes it
        // for both.
        this.transactionData = other.transactionData;
    }

    public String setAmount(String amount) {
        this.amount = amount;
        return amount;
    }

    public String setCurrency(String currency) {
        this.currency = currency;
        return currency;
    }

    public String setReceiver(String receiver) {
        this.receiver = receiver;
        return receiver;
    }

    public String setProvider(String provider) {
        this.provider = provider;
        return provider;
    }

    public JsonObject setTransactionData(JsonObject transactionData) {
        this.transactionData = transactionData;
        return transactionData;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.BUNDLES_TRANSACTION;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"BundleTransactionRequest\": %s}", super.toString());
    }
}
