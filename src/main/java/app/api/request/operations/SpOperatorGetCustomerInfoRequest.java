/*
 * Request for a customer's info by MSISDN, sent as its toString text. The copy constructor reuses
 * the source's identity fields, so a copy keeps the same request id and token rather than getting
 * new ones.
 */
package app.api.request.operations;

import app.config.network.Request.RequestMethod;
import app.api.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class SpOperatorGetCustomerInfoRequest extends BaseRequest {
    @SerializedName("msisdn")
    private String msisdn;

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.GET_CUSTOMER_INFO;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // The string holds only the base fields. msisdn appears only in Gson output, through its
        // annotation.
        return String.format("{\"SpOperatorGetCustomerInfoRequest\":{%s}}", super.toString());
    }

    public SpOperatorGetCustomerInfoRequest(SpOperatorGetCustomerInfoRequest origin) {
        super(origin.deviceType, origin.token, origin.appId, origin.requestId, origin.commandId);
        // Copies msisdn directly, so the copy asks about the same customer as the source.
        this.msisdn = origin.msisdn;
    }

    /**
     * Relies on the default base constructor, which fills the token and a fresh request id from
     * the session.
     */
    public SpOperatorGetCustomerInfoRequest() {
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
