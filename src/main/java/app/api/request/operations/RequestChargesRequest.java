/*
 * Request for the charges on sending an amount in a currency to a receiver, who is identified by
 * type and value. The body is the toString text. Unlike most requests here, the caller supplies
 * the request id and command id.
 */
package app.api.request.operations;

import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

public class RequestChargesRequest extends CustomerAppRequest {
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

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_CHARGES;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Null fields print as the text null inside quotes.
        return String.format("{\"RequestChargesRequest\":{\"amount\":\"%s\", \"receiver\":\"%s\", \"currency\":\"%s\", \"receiverIdentifierType\":\"%s\", \"receiverIdentifier\":\"%s\"}, %s}", amount, receiver, currency, identifierType, identifier, super.toString());
    }

    public RequestChargesRequest(String amount, String receiver, String currency, String identifierType, String identifier, String requestId, String commandId) {
        this.amount = amount;
        this.receiver = receiver;
        this.currency = currency;
        this.identifierType = identifierType;
        this.identifier = identifier;
        // Set after the parent constructors have run, so it replaces any request id they assigned.
        this.requestId = requestId;
        this.commandId = commandId;
    }
}
