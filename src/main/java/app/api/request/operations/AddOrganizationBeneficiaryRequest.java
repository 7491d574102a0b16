/*
 * Request to add an organization beneficiary identified by short code and bill reference number,
 * with a beneficiary reference label. The body it sends is its toString text.
 */
package app.api.request.operations;

import app.config.network.Request.RequestMethod;
import com.google.gson.annotations.SerializedName;

public class AddOrganizationBeneficiaryRequest
        extends CustomerAppRequest {
    @SerializedName("billReferenceNum")
    private String billReferenceNum;

    @SerializedName("beneficiaryReference")
    private String beneficiaryReference;

    @SerializedName("shortCode")
    private String shortCode;

    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_ADD_ORGANIZATION_BENEFICIARY;
    }


    public String getBody() {
        return toString();
    }


    public String toString() {
        // Array slots must match the placeholders in order: bill reference, beneficiary reference,
        // short code, then the base string.
        String format = "{\"AddOrganizationBeneficiaryRequest\":{\"billReferenceNum\":\"%s\", \"beneficiaryReference\":\"%s\", \"shortCode\":\"%s\"}, %s}";
        Object[] arrayOfObject = new Object[4];
        arrayOfObject[0] = this.billReferenceNum;
        arrayOfObject[1] = this.beneficiaryReference;
        arrayOfObject[2] = this.shortCode;
        arrayOfObject[3] = super.toString();
        return String.format(format, arrayOfObject);
    }

    /**
     * Callers pass bill reference, beneficiary reference, short code, in that order. The
     * assignments below happen to set shortCode first, which changes nothing.
     */
    public AddOrganizationBeneficiaryRequest(String billReferenceNum, String beneficiaryReference, String shortCode) {
        this.shortCode = shortCode;
        this.billReferenceNum = billReferenceNum;
        this.beneficiaryReference = beneficiaryReference;
    }
}
