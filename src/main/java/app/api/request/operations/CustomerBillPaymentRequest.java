/*
 * Describes a bill payment. A first instance collects the user-entered strings through the
 * setters. The copy constructor copies them from that instance and, when login is required, turns
 * them into an SMS operation: a PayBillRequest wrapped in a CompleteOperationRequest carrying
 * balance, session, pin, msisdn and an overdraft flag. getBody posts the string fields as JSON,
 * while serialize and getPayload use the built operation, and getResultCode reports the request
 * type set alongside it.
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
import app.protocol.request.transaction.PayBillRequest;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The type Customer bill payment request.
 */
public class CustomerBillPaymentRequest extends CustomerAppRequest {

    @SerializedName("amount")
    private String amount;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("currency")
    private String currency;
    @SerializedName("billReferenceNumber")
    private String billReferenceNumber;
    @SerializedName("availableBalance")
    private String availableBalance;
    @SerializedName("overdraftAmount")
    private String overdraftAmount;
    @SerializedName("sessionID")
    private String sessionId;

    /**
     * Set only by the copy constructor when login is required; otherwise null.
     */
    public transient OperationRequest operation;
    /**
     * 3 once the bill payment operation is built, else the int default 0; returned by
     * getResultCode.
     */
    public transient int requestType;

    public CustomerBillPaymentRequest() {
        super();
    }

    /**
     * The original must already hold its fields, since they are read here; msisdn and pin are not
     * copied but come from the base constructor run for this new object.
     */
    public CustomerBillPaymentRequest(CustomerBillPaymentRequest orig, Context ctx) {
        this.amount = orig.amount;
        this.receiver = orig.receiver;
        this.currency = orig.currency;
        this.billReferenceNumber = orig.billReferenceNumber;
        this.availableBalance = orig.availableBalance;
        this.overdraftAmount = orig.overdraftAmount;
        this.sessionId = orig.sessionId;

        if (CommonUtils.isLoginRequired(ctx)) {

            // Convert the amounts to the appropriate form.

            String mDecimalSeparator = AppConfig.getDecimalSeparator();
            String mGroupingSeparator = AppConfig.getGroupingSeparator();
            // Only the amount is passed through removeAndReplace with the configured grouping and
            // decimal separators; the available balance and overdraft strings are parsed as they
            // are.
            String amountConverted =
                CommonUtils.removeAndReplace(this.amount, mGroupingSeparator, mDecimalSeparator);
            BigDecimal amount = NetworkHelper.toBigDecimal(amountConverted);

            String availableBalanceConverted = this.availableBalance;
            BigDecimal avlBalance = NetworkHelper.toBigDecimal(availableBalanceConverted);

            String mOverdraftAmountConverted = this.overdraftAmount;
            BigDecimal executor = NetworkHelper.toBigDecimal(mOverdraftAmountConverted);

            String normalizedMsisdn =
                MsisdnUtils.normalize(msisdn);

            // 3 - Bill Payment

            String pinCode = NetworkHelper.getPinCode();

            OperationRequest req;
            PayBillRequest pbReq;
            pbReq = new PayBillRequest();
            pbReq.amount = amount;
            pbReq.currency = Currency.fromName(this.currency);
            pbReq.billReferenceNumber = this.billReferenceNumber;
            pbReq.receiverIdentifier = this.receiver;

            req = new CompleteOperationRequest();
            req.availableBalance = avlBalance;
            req.sessionId = this.sessionId;
            req.pin = pinCode;
            req.msisdn = normalizedMsisdn;
            req.requestData = pbReq;
            // Overdraft is requested only for a positive parsed overdraft amount: "150.00" gives 0
            // < 150.00, so true, while "0" or an unparsed null gives false.
            req.flags.overdraft =
                executor != null && BigDecimal.ZERO.compareTo(executor) < 0;

            this.operation = req;

            // The pin and the msisdn, converted to a long, are also placed on the inner bill
            // request, which the operation already references.
            pbReq.pin = pinCode;
            pbReq.msisdn = NetworkHelper.msisdnToLong(normalizedMsisdn);

            this.requestType = 3;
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
        // Starts from the base toMap entries, then the common msisdn, pin placeholder and app
        // version, then the bill fields, so later puts win on key clashes.
        map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());

        map.put("amount", amount);
        map.put("receiver", receiver);
        map.put("currency", currency);
        map.put("billReferenceNumber", billReferenceNumber);
        map.put("availableBalance", availableBalance);
        map.put("overdraftAmount", overdraftAmount);
        map.put("sessionID", sessionId);
        // Removal after the puts drops any field never set, so those keys are absent rather than
        // null.
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();

    }

    @Override
    public String toString() {
        // The session id appears under the label paymentId here.
        return String.format(
            "{\"CustomerBillPaymentRequest\": {\"amount\":\"%s\", \"receiver\":\"%s\", " +
            "\"currency\":\"%s\", \"billReferenceNumber\":\"%s\", " +
            "\"availableBalance\":\"%s\", \"overdraftAmount\":\"%s\", \"paymentId\":\"%s\"}, %s}",
            this.amount, this.receiver, this.currency, this.billReferenceNumber,
            this.availableBalance, this.overdraftAmount, this.sessionId, super.toString());
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.CUSTOMER_BILL_PAYMENT;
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
        // Gives 0 if the operation was never built.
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

    public void setBillReferenceNumber(String billReferenceNumber) {
        this.billReferenceNumber = billReferenceNumber;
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
}
