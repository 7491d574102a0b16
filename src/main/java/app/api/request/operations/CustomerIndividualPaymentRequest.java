/*
 * Describes a payment to another person. A first instance collects the fields through the setters.
 * The copy constructor copies them, including the request id, and when login is required builds a
 * PayPersonRequest with withdrawal-fee options inside a CompleteOperationRequest. getBody sends
 * the string fields, including the request-money id, as JSON, while serialize and getPayload use
 * the built operation and getResultCode returns the request type recorded with it.
 */
package app.api.request.operations;

import android.content.Context;

import app.config.network.Request;
import app.codes.Currency;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config3.NetworkHelper;
import app.msisdn3.MsisdnUtils;
import app.protocol.request.transaction.CompleteOperationRequest;
import app.protocol.request.transaction.OperationRequest;
import app.protocol.request.transaction.PayPersonRequest;
import app.protocol.request.transaction.PayPersonRequestOptions;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The type Customer individual payment request.
 */
public class CustomerIndividualPaymentRequest extends CustomerAppRequest {

    @SerializedName("amount")
    private String amount;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("currency")
    private String currency;
    @SerializedName("network")
    private String network;
    @SerializedName("availableBalance")
    private String availableBalance;
    @SerializedName("overdraftAmount")
    private String overdraftAmount;
    @SerializedName("sessionID")
    private String sessionId;
    /**
     * Boxed so that an unset value can be told apart from false; getBody omits it when null.
     */
    @SerializedName("includeWithdrawalFee")
    private Boolean includeWithdrawalFee;
    /**
     * Only sent in the JSON body; the SMS operation built in the copy constructor does not carry
     * it.
     */
    @SerializedName("requestMoneyId")
    private String requestMoneyId;

    /**
     * Null unless the copy constructor ran with login required.
     */
    public transient OperationRequest operation;
    /**
     * 2 once the payment operation is built, else 0.
     */
    public transient int requestType;

    public CustomerIndividualPaymentRequest() {
        super();
    }

    /**
     * Reads every collected field from orig, which must be filled first; msisdn and pin come from
     * this object's own base constructor.
     */
    public CustomerIndividualPaymentRequest(CustomerIndividualPaymentRequest orig, Context ctx) {
        this.requestId = orig.requestId;
        this.amount = orig.amount;
        this.receiver = orig.receiver;
        this.currency = orig.currency;
        this.network = orig.network;
        this.availableBalance = orig.availableBalance;
        this.overdraftAmount = orig.overdraftAmount;
        this.sessionId = orig.sessionId;
        this.includeWithdrawalFee = orig.includeWithdrawalFee;
        this.requestMoneyId = orig.requestMoneyId;

        if (CommonUtils.isLoginRequired(ctx)) {

            // Convert the amounts to the appropriate form.

            String mDecimalSeparator = AppConfig.getDecimalSeparator();
            String mGroupingSeparator = AppConfig.getGroupingSeparator();
            // Only the amount goes through separator handling with the app's grouping and decimal
            // separators; balance and overdraft strings are parsed unchanged.
            String amountConverted =
                CommonUtils.removeAndReplace(this.amount, mGroupingSeparator, mDecimalSeparator);
            BigDecimal amount = NetworkHelper.toBigDecimal(amountConverted);

            String availableBalanceConverted = this.availableBalance;
            BigDecimal avlBalance = NetworkHelper.toBigDecimal(availableBalanceConverted);

            String mOverdraftAmountConverted = this.overdraftAmount;
            BigDecimal executor = NetworkHelper.toBigDecimal(mOverdraftAmountConverted);

            String normalizedMsisdn =
                MsisdnUtils.normalize(msisdn);

            // 2 - Individual Payment

            String pinCode = NetworkHelper.getPinCode();

            OperationRequest req;
            PayPersonRequest ppReq;
            ppReq = new PayPersonRequest();
            ppReq.amount = amount;
            ppReq.currency = Currency.fromName(this.currency);
            ppReq.network = this.network;
            // The receiver is normalized like the sender before conversion to a long, so both
            // numbers take the same form.
            ppReq.receiverMsisdn =
                NetworkHelper.msisdnToLong(MsisdnUtils.normalize(this.receiver));

            PayPersonRequestOptions ppOpt;
            ppOpt = new PayPersonRequestOptions();
            // A null flag counts as false here, so the option is never left unset.
            ppOpt.includeWithdrawalFee = Boolean.TRUE.equals(this.includeWithdrawalFee);
            ppReq.options = ppOpt;

            req = new CompleteOperationRequest();
            req.availableBalance = avlBalance;
            req.sessionId = this.sessionId;
            req.pin = pinCode;
            req.msisdn = normalizedMsisdn;
            req.requestData = ppReq;
            // True only when the overdraft amount parses to more than zero; for example "25" sets
            // it, while "0" or null clears it.
            req.flags.overdraft =
                executor != null && BigDecimal.ZERO.compareTo(executor) < 0;

            this.operation = req;

            // The inner person request also gets the pin and the sender msisdn as a long, after
            // being attached to the operation.
            ppReq.pin = pinCode;
            ppReq.msisdn = NetworkHelper.msisdnToLong(normalizedMsisdn);

            this.requestType = 2;
        }
    }

    /**
     * To request string.
     *
     * @return the string
     */
    @Override
    public String getBody() {

        HashMap<String,String> map;
        // Base toMap entries come first, then common params, then these fields, so later puts
        // override earlier keys.
        map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());

        map.put("amount", amount);
        map.put("receiver", receiver);
        map.put("currency", currency);
        map.put("network", network);
        map.put("availableBalance", availableBalance);
        map.put("overdraftAmount", overdraftAmount);
        map.put("sessionID", sessionId);
        if (includeWithdrawalFee != null) {
            // Sent as the text "true" or "false" rather than a JSON boolean.
            map.put("includeWithdrawalFee", this.includeWithdrawalFee.toString());
        }

        map.put("requestMoneyId", requestMoneyId);

        // Drops every null value, so fields never set, such as a missing request-money id, are
        // left out of the body.
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();

    }

    @Override
    public String toString() {
        // Labels the session id as paymentId.
        return String.format(
            "{\"CustomerIndividualPaymentRequest\": {\"amount\":\"%s\", \"receiver\":\"%s\", " +
            "\"currency\":\"%s\", \"network\":\"%s\", " +
            "\"availableBalance\":\"%s\", \"overdraftAmount\":\"%s\", " +
            "\"paymentId\":\"%s\", \"includeWithdrawalFee\":\"%s\"}, %s}",
            this.amount, this.receiver, this.currency, this.network,
            this.availableBalance, this.overdraftAmount, this.sessionId,
            this.includeWithdrawalFee, super.toString());
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.CUSTOMER_INDIVIDUAL_PAYMENT;
    }

    @Override
    public byte[] serialize(SmsSession smsSession) {
        return smsSession.encodeMessage(operation);
    }

    /**
     * Gets result code.
     *
     * @return the result code
     */
    @Override
    public int getResultCode() {
        // Gives 0 when the operation was never built, since requestType is only assigned then.
        return requestType;
    }

    @Override
    public BaseMessage getPayload() {
        return operation;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setOverdraftAmount(String overdraftAmount) {
        this.overdraftAmount = overdraftAmount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setIncludeWithdrawalFee(Boolean includeWithdrawalFee) {
        this.includeWithdrawalFee = includeWithdrawalFee;
    }

    public void setRequestMoneyId(String requestMoneyId) {
        this.requestMoneyId = requestMoneyId;
    }
}
