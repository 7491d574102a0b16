/*
 * Builds the balance query. The constructor takes the session id from the session settings and the
 * command id from app config. Only when login is required does it also build an SMS transaction
 * payload holding that session id with the caller's msisdn and pin. getBody sends the JSON form,
 * while serialize and getPayload hand that payload to the SMS session.
 */
package app.api.request.operations;

import android.content.Context;

import app.config.network.Request;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config2.Settings2;
import app.config3.NetworkHelper;
import app.protocol.request.transaction.BalanceCheckRequest;
import app.protocol.request.transaction.OperationRequestData;
import app.protocol.request.transaction.TransactionBaseRequest;
import app.sms.securechannel.BaseMessage;
import app.sms.securechannel.SmsSession;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The type Customer balance request.
 */
public class CustomerBalanceRequest extends CustomerAppRequest {

    @SerializedName("sessionId")
    public String sessionId;

    /**
     * The Transaction base request.
     */
    public transient TransactionBaseRequest transactionBaseRequest;

    /**
     * Instantiates a new Customer balance request.
     */
    public CustomerBalanceRequest(Context ctx) {
        final PerfManager perfManager = PerfManager.getInstance();
        final Settings2 settings = perfManager.sessionConfig;
        // Needs PerfManager to hold session settings at this point; unlike the base constructor
        // there is no branch for their absence.
        this.sessionId = settings.getSessionId();

        commandId = AppConfig.getString("SDK_SERVICE_ALIAS_BALANCE");

        if (CommonUtils.isLoginRequired(ctx)) {
            long msisdnAsLong = 0;
            try {
                // A null or non-numeric msisdn leaves msisdnAsLong at 0, which then goes into the
                // payload.
                msisdnAsLong = Long.parseLong(msisdn);
            } catch (NumberFormatException ne) {
                // No-op
            }

            OperationRequestData payload = new BalanceCheckRequest(this.sessionId);
            payload.msisdn = msisdnAsLong;
            payload.pin = NetworkHelper.getPinCode();
            transactionBaseRequest = new TransactionBaseRequest(payload);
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
        map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());
        // Strips entries whose value is null, so absent fields are omitted from the JSON.
        map.values().removeAll(Collections.singleton(null));
        // Put after the null stripping, so this entry is not filtered by that step.
        map.put("sessionId", this.sessionId);

        return new JSONObject(map).toString();
    }

    @Override
    public String toString() {
        return String.format("{\"CustomerBalanceRequest\":{\"sessionID\":\"%s\"},  %s}",
                this.sessionId, super.toString());
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.QUERY_CUSTOMER_BALANCE;
    }

    @Override
    public int getResultCode() {
        return 6;
    }

    @Override
    public byte[] serialize(SmsSession smsSession) {
        // When login is not required the payload field was never set, so null is what gets passed
        // here.
        return smsSession.encodeMessage(transactionBaseRequest);
    }

    @Override
    public BaseMessage getPayload() {
        return transactionBaseRequest;
    }

}
