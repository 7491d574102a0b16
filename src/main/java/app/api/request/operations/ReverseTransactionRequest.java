/*
 * Request to reverse a transaction by its receipt reference. Over HTTP the body carries only the
 * base fields and common params, with nulls dropped. The reference travels in the SMS payload,
 * which is built only when login is required and wrapped in a TransactionBaseRequest; getPayload
 * returns it and serialize encodes it. getResultCode reports the stored result code, which starts
 * at -1.
 */
package app.api.request.operations;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config.network.Request.RequestMethod;
import app.config.CommonUtils;
import app.config3.NetworkHelper;
import app.protocol.request.transaction.TransactionBaseRequest;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;

public class ReverseTransactionRequest extends CustomerAppRequest {
    /**
     * Transient, so it is left out of Gson output. The reference reaches the payload only through
     * the constructor.
     */
    public transient String reference;
    public transient int resultCode;
    public transient TransactionBaseRequest request;

    @Override
    public BaseMessage getPayload() {
        return request;
    }


    public String getBody() {
        // The reference is not added here, so the HTTP body is the same whatever receipt is being
        // reversed.
        Map<String, String> params = new HashMap<>(toMap());
        params.putAll(getCommonParams());
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }


    public RequestMethod getRequestMethod() {
        return RequestMethod.REVERSE_TRANSACTION;
    }


    public int getResultCode() {
        return this.resultCode;
    }


    public byte[] serialize(SmsSession smsSession) {
        return smsSession.encodeMessage(this.request);
    }


    public String toString() {
        // A fixed label that carries none of the request's fields and no base string.
        return "{\"ReverseCustomerTransactionRequest\": {}";
    }

    public ReverseTransactionRequest(Context context, String reference) {
        this.reference = reference;
        this.resultCode = -1;
        if (CommonUtils.isLoginRequired(context)) {
            long msisdn = 0;
            try {
                // A null or non-numeric msisdn falls back to 0.
                msisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException e) {
            }
            // Fully qualified because this class shares its simple name with the protocol message.
            app.protocol.request.transaction.ReverseTransactionRequest transactionRequest = new app.protocol.request.transaction.ReverseTransactionRequest();
            transactionRequest.receiptNumber = this.reference;
            transactionRequest.msisdn = msisdn;
            NetworkHelper networkHelper = NetworkHelper.INSTANCE;
            transactionRequest.pin = NetworkHelper.getPinCode();
            this.request = new TransactionBaseRequest(transactionRequest);
            this.resultCode = -1;
        }
    }
}
