/*
 * Request asking a receiver for money. Its fields start null and are filled through setters after
 * construction. getBody then merges the base fields, the parent's common params and these fields
 * into one JSON object, leaving out anything still unset. toString gives the nested display form.
 */
package app.api.request.operations;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

public class RequestMoneyRequest extends CustomerAppRequest {
    @SerializedName("amount")
    private String amount;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("description")
    private String description;
    @SerializedName("senderName")
    private String senderName;
    @SerializedName("currency")
    private String currency;

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_MONEY;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        // Later puts replace same-named keys from toMap or the common params.
        Map<String, String> params = new HashMap<>(toMap());
        params.putAll(getCommonParams());
        params.put("amount", this.amount);
        params.put("receiver", this.receiver);
        params.put("description", this.description);
        params.put("senderName", this.senderName);
        params.put("currency", this.currency);
        // Example: if only amount and receiver were set, description, senderName and currency are
        // removed, along with any null base or common value.
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // Unset fields show as the text null here, while the body omits them.
        return String.format("{\"RequestMoneyRequest\": {\"amount\":\"%s\", \"receiver\":\"%s\", \"description\":\"%s\", \"senderName\":\"%s\", \"currency\":\"%s\"}, %s}", this.amount, this.receiver, this.description, this.senderName, this.currency, super.toString());
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
