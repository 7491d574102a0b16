package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;

import app.config.network.Request.RequestMethod;
import app.api.request.operations.CustomerAppRequest;
import b.f.d.s_2;

/**
 * Bundle purchase request built on CustomerAppRequest. transactionData is an s_2 held as given.
 */
public class BundleTransactionRequest extends CustomerAppRequest {
    @b.f.d.b0.b_2("amount")
    private String amount;
    @b.f.d.b0.b_2("currency")
    private String currency;
    @b.f.d.b0.b_2("receiver")
    private String receiver;
    @b.f.d.b0.b_2("provider")
    private String provider;
    @b.f.d.b0.b_2("transactionData")
    private s_2 transactionData;

    public BundleTransactionRequest() {
    }

    /**
     * Only the five body fields are copied; the context is not read. transactionData is shared
     * with the source, not cloned.
     */
    public BundleTransactionRequest(BundleTransactionRequest other, Context context) {
        this.amount = other.amount;
        this.currency = other.currency;
        this.receiver = other.receiver;
        this.provider = other.provider;
        this.transactionData = other.transactionData;
    }

    public static String setAmount(BundleTransactionRequest request, String amount) {
        request.amount = amount;
        return amount;
    }

    public static String setCurrency(BundleTransactionRequest request, String currency) {
        request.currency = currency;
        return currency;
    }

    public static String setReceiver(BundleTransactionRequest request, String receiver) {
        request.receiver = receiver;
        return receiver;
    }

    public static String setProvider(BundleTransactionRequest request, String provider) {
        request.provider = provider;
        return provider;
    }

    public static s_2 setTransactionData(BundleTransactionRequest request, s_2 transactionData) {
        request.transactionData = transactionData;
        return transactionData;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getMethod() {
        return RequestMethod.BUNDLES_TRANSACTION;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // The body is the toString text below, so any change there changes what is sent.
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // The body here is only the superclass text wrapped under the class key. None of this
        // class's own annotated fields are formatted into it.
        return String.format("{\"BundleTransactionRequest\": %s}", super.toString());
    }
}
