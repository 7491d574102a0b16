package app.api.request.operations;

import android.content.Context;

import app.codes.OperationCode;
import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Performs a transaction of a service alias (commandId): the amount goes to the receiver with the
 * service's own parameters. getBody returns toString.
 */
public class PerformTransactionRequest extends CustomerAppRequest {
    @SerializedName("amount")
    private String amount;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("currency")
    private String currency;
    @SerializedName("receiverIdentifierType")
    private String identifierType;
    @SerializedName("receiverIdentifier")
    private String identifier;
    @SerializedName("receiverNetwork")
    private String receiverNetwork;
    @SerializedName("transactionParams")
    private Map<String, String> transactionParams;
    @SerializedName("reasonType")
    private String reasonType;
    @SerializedName("simInserted")
    private Boolean simInserted;
    public transient OperationCode operationCode;

    /**
     * A null requestId keeps the fresh one of the superclass; commandId is the service alias.
     */
    public PerformTransactionRequest(String requestId, String amount, String receiver, String currency, String identifierType, String identifier, String receiverNetwork, Map<String, String> transactionParams, String reasonType, Boolean simInserted, String commandId, Context context, OperationCode operationCode) {
        if (requestId != null) {
            this.requestId = requestId;
        }
        this.amount = amount;
        this.receiver = receiver;
        this.currency = currency;
        this.identifierType = identifierType;
        this.identifier = identifier;
        this.receiverNetwork = receiverNetwork;
        this.transactionParams = transactionParams;
        this.reasonType = reasonType;
        this.simInserted = simInserted;
        this.commandId = commandId;
        this.operationCode = operationCode;
    }

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_TRANSACTION;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"PerformTransactionRequest\":{\"amount\":\"%s\", \"receiver\":\"%s\", \"currency\":\"%s\", \"receiverIdentifierType\":\"%s\", \"receiverIdentifier\":\"%s\", \"receiverNetwork\":\"%s\", \"reasonType\":\"%s\", \"operationCode\":\"%s\"}, %s}", amount, receiver, currency, identifierType, identifier, receiverNetwork, reasonType, operationCode, super.toString());
    }
}
