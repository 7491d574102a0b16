/*
 * Bill payment details: an organisation name, its short code, and bill and beneficiary references,
 * all strings. Getters exist for the short code and both references, and the organisation name
 * appears only in toString.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;

public class BillPaymentInfo {

    @SerializedName("organisationName") private String organisationName;
    @SerializedName("billPaymentOrganisationShortCode") private String shortCode;
    @SerializedName("billReference") private String billReference;
    @SerializedName("beneficiaryReference") private String beneficiaryReference;

    public String getBeneficiaryReference() {
        return beneficiaryReference;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getBillReference() {
        return billReference;
    }

    @Override
    public String toString() {
        // Most printed labels reuse the JSON keys, so shortCode appears as
        // billPaymentOrganisationShortCode. The bill reference is printed under the label
        // mBillReference.
        return String.format("%1$s=%2$s %3$s=%4$s %5$s=%6$s %7$s=%8$s",
                "organisationName", organisationName,
                "billPaymentOrganisationShortCode", shortCode,
                "mBillReference", billReference,
                "beneficiaryReference", beneficiaryReference);
    }
}
