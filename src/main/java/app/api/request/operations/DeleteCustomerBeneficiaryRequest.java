/*
 * Asks to delete a saved customer beneficiary identified by msisdn. getBody sends toString's text,
 * which wraps the beneficiary msisdn around the base class strings. As a result its pin appears
 * only as a placeholder, and no getCommonParams map is used.
 */
package app.api.request.operations;

import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

public class DeleteCustomerBeneficiaryRequest extends CustomerAppRequest {

    @SerializedName("beneficiaryMsisdn")
    private String beneficiaryMsisdn;

    public DeleteCustomerBeneficiaryRequest(String beneficiaryMsisdn) {
        this.beneficiaryMsisdn = beneficiaryMsisdn;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.REQUEST_DELETE_CUSTOMER_BENEFICIARY;
    }

    @Override
    public String getBody() {
        return this.toString();
    }

    @Override
    public String toString() {
        return String.format(
                "{\"DeleteCustomerBeneficiaryRequest\":{\"beneficiaryMsisdn\":\"%s\"}, %s}",
                this.beneficiaryMsisdn, super.toString());
    }

}
