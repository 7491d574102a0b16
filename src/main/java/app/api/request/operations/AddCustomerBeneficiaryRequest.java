/*
 * Request to add a customer beneficiary by MSISDN and reference label. Its body is the toString
 * text, which places the base request's string after the two beneficiary fields.
 */
package app.api.request.operations;

import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

public class AddCustomerBeneficiaryRequest extends CustomerAppRequest {
    @SerializedName("beneficiaryMsisdn")
    private String msisdn;
    @SerializedName("beneficiaryReference")
    private String reference;

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_ADD_CUSTOMER_BENEFICIARY;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        return toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        // A null msisdn or reference prints as the text null inside quotes rather than being left
        // out.
        return String.format("{\"AddCustomerBeneficiaryRequest\":{\"beneficiaryMsisdn\":\"%s\", \"beneficiaryReference\":\"%s\"}, %s}", this.msisdn, this.reference, super.toString());
    }

    public AddCustomerBeneficiaryRequest(String msisdn, String reference) {
        this.msisdn = msisdn;
        this.reference = reference;
    }
}
