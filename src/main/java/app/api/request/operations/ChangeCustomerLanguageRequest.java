/*
 * Request to change the customer's language. It always carries a string body from toString. When
 * login is required, it also builds a ChangeLanguageRequest with the language, the stored PIN and
 * the numeric MSISDN, wrapped in a TransactionBaseRequest. getPayload returns that wrapper and
 * serialize encodes it through the SMS session.
 */
package app.api.request.operations;

import android.content.Context;

import app.config.network.Request.RequestMethod;
import app.config.CommonUtils;
import app.config3.NetworkHelper;
import app.protocol.request.transaction.ChangeLanguageRequest;
import app.protocol.request.transaction.TransactionBaseRequest;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.annotations.SerializedName;

public class ChangeCustomerLanguageRequest extends CustomerAppRequest {
    @SerializedName("language")
    private String language;
    /**
     * Stays null when login is not required at construction, and getPayload then returns null.
     */
    public transient TransactionBaseRequest request;

    @Override
    public BaseMessage getPayload() {
        return request;
    }


    public String getBody() {
        return toString();
    }


    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_CHANGE_CUSTOMER_LANGUAGE;
    }


    public byte[] serialize(SmsSession smsSession) {
        return smsSession.encodeMessage(this.request);
    }


    public String toString() {
        return String.format("{\"ChangeCustomerLanguageRequest\":{\"language\":\"%s\"}, %s}", this.language, super.toString());
    }

    public ChangeCustomerLanguageRequest(Context context, String language) {
        this.language = language;
        if (CommonUtils.isLoginRequired(context)) {
            // A null or non-numeric inherited msisdn falls back to 0 rather than throwing.
            long msisdn = 0;
            try {
                msisdn = Long.parseLong(this.msisdn);
            } catch (NumberFormatException e) {
            }
            ChangeLanguageRequest changeLanguageRequest = new ChangeLanguageRequest();
            changeLanguageRequest.language = this.language;
            NetworkHelper networkHelper = NetworkHelper.INSTANCE;
            // The PIN is read once, at construction, so a later change to the stored PIN does not
            // reach this request.
            changeLanguageRequest.pin = NetworkHelper.getPinCode();
            changeLanguageRequest.msisdn = msisdn;
            this.request = new TransactionBaseRequest(changeLanguageRequest);
        }
    }
}
