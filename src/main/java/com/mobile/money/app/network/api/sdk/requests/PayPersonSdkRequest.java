/*
 * Person-to-person payment request for PAY_PERSON offering two forms of the same payment. Callers
 * fill the string fields through setters, then copy the request with the Context-taking
 * constructor. When login is required, that copy also builds a TransactionBaseRequest with numeric
 * msisdns, a BigDecimal amount and the PIN, and sets resultCode to 2. getBody sends the string
 * fields as JSON merged with toMap and common parameters. getPayload and serialize hand over the
 * prebuilt transaction for an SmsSession to encode.
 */
package com.mobile.money.app.network.api.sdk.requests;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.CommonUtils;
import app.msisdn3.MsisdnUtils;
import app.config.network.Request.RequestMethod;
import app.api.request.operations.CustomerAppRequest;
import app.config3.NetworkHelper;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import app.codes.Currency;
import app.protocol.request.transaction.PayPersonRequest;
import app.protocol.request.transaction.PayPersonRequestOptions;
import app.protocol.request.transaction.TransactionBaseRequest;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class PayPersonSdkRequest extends CustomerAppRequest {
    @com.google.gson.annotations.SerializedName("amount")
    private String amount;
    @com.google.gson.annotations.SerializedName("receiver")
    private String receiver;
    @com.google.gson.annotations.SerializedName("currency")
    private String currency;
    @com.google.gson.annotations.SerializedName("receiverNetwork")
    private String receiverNetwork;
    @com.google.gson.annotations.SerializedName("includeWithdrawalFee")
    private Boolean includeWithdrawalFee;
    @com.google.gson.annotations.SerializedName("requestMoneyId")
    private String requestMoneyId;
    /**
     * Transient, so Gson skips it; -1 after the copy constructor unless the login branch sets 2,
     * and 0 on an instance made with the no-argument constructor.
     */
    public transient int resultCode;
    /**
     * Null unless the copy constructor took the login branch; getPayload and serialize both read
     * it.
     */
    public transient TransactionBaseRequest transactionRequest;

    public PayPersonSdkRequest() {
    }

    public String setAmount(String amount) {
        this.amount = amount;
        return amount;
    }

    public String setReceiver(String receiver) {
        this.receiver = receiver;
        return receiver;
    }

    public String setCurrency(String currency) {
        this.currency = currency;
        return currency;
    }

    public String setReceiverNetwork(String receiverNetwork) {
        this.receiverNetwork = receiverNetwork;
        return receiverNetwork;
    }

    public Boolean setIncludeWithdrawalFee(Boolean includeWithdrawalFee) {
        this.includeWithdrawalFee = includeWithdrawalFee;
        return includeWithdrawalFee;
    }

    public String setRequestMoneyId(String requestMoneyId) {
        this.requestMoneyId = requestMoneyId;
        return requestMoneyId;
    }

    /**
     * Copies requestId and the payment fields from the filled-in instance, then optionally builds
     * the transaction form.
     */
    public PayPersonSdkRequest(PayPersonSdkRequest payPersonSdkRequest, Context context) {
        this.requestId = payPersonSdkRequest.requestId;
        this.amount = payPersonSdkRequest.amount;
        this.receiver = payPersonSdkRequest.receiver;
        this.currency = payPersonSdkRequest.currency;
        this.receiverNetwork = payPersonSdkRequest.receiverNetwork;
        Boolean bool = payPersonSdkRequest.includeWithdrawalFee;
        if (bool != null) {
            this.includeWithdrawalFee = bool;
        }
        String str = payPersonSdkRequest.requestMoneyId;
        if (str != null) {
            this.requestMoneyId = str;
        }
        this.resultCode = -1;
        // The transaction form is built only when CommonUtils.isLoginRequired is true; otherwise
        // resultCode stays -1 and transactionRequest stays null.
        if (CommonUtils.isLoginRequired(context)) {
            // A msisdn that does not parse as a long after normalizing is kept as 0 instead of
            // failing the constructor.
            long senderMsisdn = 0;
            long receiverMsisdn = 0;
            try {
                // this.msisdn is not among the fields copied above, so its value comes from the
                // superclass.
                senderMsisdn = Long.parseLong(MsisdnUtils.normalize(this.msisdn));
            } catch (NumberFormatException unused) {
            }
            try {
                receiverMsisdn = Long.parseLong(MsisdnUtils.normalize(this.receiver));
            } catch (NumberFormatException unused2) {
            }
            String decimalSeparator = AppConfig.getDecimalSeparator();
            String groupingSeparator = AppConfig.getGroupingSeparator();
            // The amount is cleaned using the configured grouping and decimal separators before
            // BigDecimal reads it; an empty or unparseable result leaves the amount null.
            String cleanedAmount = CommonUtils.removeAndReplace(this.amount, groupingSeparator, decimalSeparator);
            BigDecimal parsedAmount = null;
            if (!TextUtils.isEmpty(cleanedAmount)) {
                try {
                    parsedAmount = new BigDecimal(cleanedAmount);
                } catch (Exception unused3) {
                }
            }
            PayPersonRequest payPersonRequest = new PayPersonRequest();
            payPersonRequest.amount = parsedAmount;
            payPersonRequest.network = this.receiverNetwork;
            payPersonRequest.currency = Currency.fromName(this.currency);
            payPersonRequest.receiverMsisdn = receiverMsisdn;
            PayPersonRequestOptions payPersonRequestOptions = new PayPersonRequestOptions();
            // A null includeWithdrawalFee counts as false here.
            payPersonRequestOptions.includeWithdrawalFee = Boolean.TRUE.equals(this.includeWithdrawalFee);
            payPersonRequest.options = payPersonRequestOptions;
            payPersonRequest.msisdn = senderMsisdn;
            // The PIN is read from NetworkHelper when the copy is made.
            payPersonRequest.pin = NetworkHelper.getPinCode();
            this.transactionRequest = new TransactionBaseRequest(payPersonRequest);
            this.resultCode = 2;
        }
    }

    @Override // app.api.request.base.BaseRequest
    public BaseMessage getPayload() {
        return this.transactionRequest;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // Own fields are put after toMap and getCommonParams, so they overwrite any keys of the
        // same name.
        HashMap hashMap = new HashMap(toMap());
        hashMap.putAll(getCommonParams());
        hashMap.put("amount", this.amount);
        hashMap.put("currency", this.currency);
        hashMap.put("receiver", this.receiver);
        hashMap.put("receiverNetwork", this.receiverNetwork);
        Boolean bool = this.includeWithdrawalFee;
        if (bool != null) {
            // Sent as the text true or false, and only when set.
            hashMap.put("includeWithdrawalFee", bool.toString());
        }
        hashMap.put("requestMoneyId", this.requestMoneyId);
        // Drops every entry whose value is null: with amount 10, currency null and receiver R1,
        // the JSON has amount and receiver but no currency key.
        hashMap.values().removeAll(Collections.singleton(null));
        return new JSONObject(hashMap).toString();
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.PAY_PERSON;
    }

    @Override // app.api.request.base.BaseRequest
    public int getResultCode() {
        return this.resultCode;
    }

    @Override // app.api.request.base.BaseRequest
    public byte[] serialize(SmsSession smsSession) {
        // Encodes the prebuilt transaction, so a copy built without the login branch passes null
        // to the session.
        return smsSession.encodeMessage(this.transactionRequest);
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"%s\":{\"amount\":\"%s\", \"receiver\":\"%s\", \"currency\":\"%s\", \"receiverNetwork\":\"%s\", \"includeWithdrawalFee\":\"%s\"},%s}", "PayPersonWitSdkRequest", this.amount, this.receiver, this.currency, this.receiverNetwork, this.includeWithdrawalFee, super.toString());
    }
}
