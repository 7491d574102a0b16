/*
 * Asks to delete a saved organization beneficiary identified by short code. getBody sends
 * toString's text rather than a JSON map built from getCommonParams. That text is the short code
 * wrapped around the base class strings, which carry the pin only as a placeholder.
 */
package app.api.request.operations;

import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

public class DeleteOrganizationBeneficiaryRequest extends CustomerAppRequest {

    @SerializedName("shortCode")
    private String shortCode;

    public DeleteOrganizationBeneficiaryRequest(String shortCode) {
        this.shortCode = shortCode;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.REQUEST_DELETE_ORGANIZATION_BENEFICIARY;
    }

    @Override
    public String getBody() {
        return this.toString();
    }

    @Override
    public String toString() {
        return String.format(
                "{\"DeleteOrganizationBeneficiaryRequest\":{\"shortCode\":\"%s\"}, %s}",
                this.shortCode, super.toString());
    }

}
