/*
 * Asks for the details of a transaction before it is made. The constructor stores the user's
 * values and, when login is required and session settings exist, builds an SMS payload. With
 * useModernRequest that payload is an OperationRequest asking for balance, charges, name
 * resolution and overdraft. Otherwise it is a legacy details request shaped by the operation code
 * and wrapped in UnauthenticatedTransactionBaseRequest. getBody sends the string fields as JSON,
 * and serialize and getPayload use the built payload.
 */
package app.api.request.operations;

import android.content.Context;
import android.text.TextUtils;

import app.config.network.Request;
import app.codes.Currency;
import app.codes.OperationCode;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config2.Settings2;
import app.config3.NetworkHelper;
import app.msisdn3.MsisdnUtils;
import app.protocol.request.transaction.OperationRequest;
import app.protocol.request.transaction.OperationRequestData;
import app.protocol.request.transaction.PayBillRequest;
import app.protocol.request.transaction.PayPersonRequest;
import app.protocol.transaction.UnauthenticatedTransactionBaseRequest;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class TransactionDetailsRequest extends CustomerAppRequest {

    @SerializedName("amount")
    private String amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("destination")
    private String destination;
    @SerializedName("destinationType")
    private String destinationType;
    @SerializedName("network")
    private String network;
    @SerializedName("billReferenceNumber")
    private String billReferenceNumber;
    /**
     * Primitive, so it is always sent: getBody maps true to "true" and false to an empty string.
     */
    @SerializedName("performCns")
    private boolean performCns;

    /**
     * Null when login is not required or no session settings are found; otherwise one of the two
     * payload kinds.
     */
    public transient BaseMessage request;
    public transient OperationCode transactionType;
    public transient boolean useModernRequest;

    /**
     * Among these names only "MSISDN" is compared in the constructor, where it marks a
     * phone-number destination.
     */
    public static final String[] DESTINATION_TYPES = {"MSISDN", "SHORT_CODE", "TILL_NUMBER", "UNKNOWN"};

    public TransactionDetailsRequest(String amount,
                                     String currency,
                                     String destination,
                                     String destinationType,
                                     String network,
                                     String billReferenceNumber,
                                     final boolean performCns,
                                     String requestId,
                                     String commandId,
                                     Context context,
                                     OperationCode transactionType,
                                     boolean useModernRequest) {

        this.amount = amount;
        this.currency = currency;
        this.destination = destination;
        this.destinationType = destinationType;
        this.network = network;
        this.billReferenceNumber = billReferenceNumber;
        this.performCns = performCns;
        this.requestId = requestId;
        // The caller's command id holds unless a payload is built, in which case it is replaced by
        // the operation code's description at the end.
        this.commandId = commandId;
        this.transactionType = transactionType;
        this.useModernRequest = useModernRequest;

        if (CommonUtils.isLoginRequired(context)) {
            PerfManager perfManager = PerfManager.getInstance();
            // Both checks return early, leaving request null and commandId as passed in.
            if (perfManager == null) {
                return;
            }
            Settings2 settingsManager = perfManager.sessionConfig;
            if (settingsManager == null) {
                return;
            }

            String normalizedDestination = MsisdnUtils.normalize(this.destination);

            final ConfigSettings config = settingsManager.getConfigSettings();
            final Currency cUSD = Currency.fromName(currency);

            BigDecimal bigAmount = null;

            String convertedAmount = null;
            // The amount is converted only when config settings exist; without them
            // convertedAmount stays null and the amount goes out as null.
            if (config != null) {

                String mDecimalSeparator = AppConfig.getDecimalSeparator();

                convertedAmount = CommonUtils.removeAndReplace(this.amount,
                        AppConfig.getGroupingSeparator(),
                        mDecimalSeparator);
            }

            // Empty text, or a value BigDecimal rejects, leaves bigAmount null instead of failing
            // the constructor.
            if (!TextUtils.isEmpty(convertedAmount)) {
                try {
                    bigAmount = new BigDecimal(convertedAmount);
                } catch (Exception ignore) {
                }
            }

            boolean isMsisdnDestination = "MSISDN".equals(this.destinationType);

            if (useModernRequest) {
                OperationRequestData requestData;

                // transactionType must be non-null here, since a switch on a null enum throws
                // NullPointerException.
                switch (this.transactionType) {
                    // Only PAY_BILL gets a bill request; every other code, including SEND_MONEY,
                    // falls to a person payment.
                    case PAY_BILL: {
                        final PayBillRequest pbReq;
                        pbReq = new PayBillRequest();
                        pbReq.amount = bigAmount;
                        pbReq.currency = Currency.fromName(currency);
                        pbReq.receiverIdentifier = this.destination;
                        pbReq.billReferenceNumber = this.billReferenceNumber;

                        requestData = pbReq;

                        break;
                    }

                    default: {

                        final PayPersonRequest ppReq;
                        ppReq = new PayPersonRequest();
                        ppReq.amount = bigAmount;
                        ppReq.currency = Currency.fromName(currency);
                        ppReq.network = this.network;

                        // The normalized destination must be all digits: Long.parseLong throws
                        // NumberFormatException otherwise, and nothing here catches it.
                        ppReq.receiverMsisdn = Long.parseLong(normalizedDestination);

                        requestData = ppReq;

                        break;
                    }
                }

                String pinCode = NetworkHelper.getPinCode();

                OperationRequest req;
                req = new OperationRequest();
                req.requestData = requestData;
                req.msisdn = MsisdnUtils.normalize(msisdn);
                req.pin = pinCode;
                // All four flags are requested regardless of the operation code.
                req.flags.balance = true;
                req.flags.charges = true;
                req.flags.nameResolution = true;
                req.flags.overdraft = true;

                this.request = req;

                // The pin and the caller's msisdn as a long are also stored on the inner data; the
                // same digits rule applies to the caller's normalized msisdn.
                requestData.pin = pinCode;
                requestData.msisdn = Long.parseLong(MsisdnUtils.normalize(msisdn));

            } else {

                app.protocol.transaction.TransactionDetailsRequest req = new app.protocol.transaction.TransactionDetailsRequest();

                // Receivers differ by code: SEND_MONEY and the default person payment use the
                // normalized destination, while WITHDRAW_FROM_AGENT, BUY_GOODS and PAY_BILL use it
                // as entered.
                switch (this.transactionType) {
                    case SEND_MONEY: {
                        req.setHeader(false, false, OperationCode.SEND_MONEY);
                        req.amount = bigAmount;
                        req.setCurrency(cUSD);
                        req.receiver = normalizedDestination;
                        break;
                    }

                    case WITHDRAW_FROM_AGENT: {
                        req.setHeader(false, false, OperationCode.WITHDRAW_FROM_AGENT);
                        req.amount = bigAmount;
                        req.setCurrency(cUSD);
                        req.receiver = this.destination;
                        break;
                    }

                    case BUY_GOODS: {
                        req.setHeader(false, false, OperationCode.BUY_GOODS);
                        req.amount = bigAmount;
                        req.setCurrency(cUSD);
                        req.receiver = this.destination;
                        break;
                    }

                    case PAY_BILL: {
                        // Only bill payment sets both header flags and the billPayment marker, and
                        // its options carry whether the destination type is MSISDN.
                        req.setHeader(true, true, OperationCode.PAY_BILL);
                        req.amount = bigAmount;
                        req.setCurrency(cUSD);
                        req.options = req.new TransactionOptions(isMsisdnDestination, false);
                        req.header.billPayment = true;
                        req.receiver = this.destination;
                        break;
                    }

                    default: {
                        req.setHeader(false, false, OperationCode.PAY_PERSON);
                        req.amount = bigAmount;
                        req.setCurrency(cUSD);
                        req.receiver = normalizedDestination;
                        break;
                    }
                }
                // The legacy request is sent wrapped in this unauthenticated envelope, unlike the
                // modern request, which is stored as is.
                this.request = new UnauthenticatedTransactionBaseRequest(req);
            }

            this.commandId = this.transactionType.description;
        }
    }

    @Override
    public String getBody() {
        HashMap<String, String> map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());

        map.put("amount", amount);
        map.put("currency", currency);
        map.put("destination", destination);
        map.put("destinationType", destinationType);
        // network and billReferenceNumber are added only when present; other nulls are removed
        // further down.
        if (network != null) {
            map.put("network", network);
        }
        if (billReferenceNumber != null) {
            map.put("billReferenceNumber", billReferenceNumber);
        }

        // performCns becomes the text "true" or an empty string; both survive the null removal
        // below.
        if (performCns) {
            map.put("performCns", "true");
        } else {
            map.put("performCns", "");
        }

        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.TRANSACTION_DETAILS;
    }

    @Override
    public String toString() {
        // Only destination, its type and performCns are shown; the amount and currency are left
        // out.
        return String.format(
                "{\"TransactionDetailsBaseRequest\": {\"destination\":\"%s\", \"destinationType\":\"%s\", " +
                        "\"performCns\":\"%s\"}, %s}",
                this.destination, this.destinationType, this.performCns, super.toString());
    }

    @Override
    public byte[] serialize(SmsSession smsSession) {
        // Encodes whichever payload kind the constructor built, or null when none was.
        return smsSession.encodeMessage(request);
    }

    @Override
    public BaseMessage getPayload() {
        return request;
    }

}
