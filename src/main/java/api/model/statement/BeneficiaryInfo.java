/*
 * Beneficiary details read from keys prefixed with "beneficiary". Getters cover the MSISDN and the
 * reference; the identity name is shown only by toString.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;

public class BeneficiaryInfo {

    @SerializedName("beneficiaryIdentityName") private String identityName;
    @SerializedName("beneficiaryMSISDN") private String msisdn;
    @SerializedName("beneficiaryReference") private String reference;

    public String getMsisdn() {
        return msisdn;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public String toString() {
        // The JSON keys serve as labels, for example "beneficiaryIdentityName=null
        // beneficiaryMSISDN=null beneficiaryReference=null" for an empty object.
        return String.format("%1$s=%2$s %3$s=%4$s %5$s=%6$s",
                "beneficiaryIdentityName", identityName,
                "beneficiaryMSISDN", msisdn,
                "beneficiaryReference", reference);
    }
}
