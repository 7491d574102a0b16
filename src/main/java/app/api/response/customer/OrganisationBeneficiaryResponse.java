/*
 * Response wrapper for organisation beneficiaries. The "payload" object holds a back-office
 * completion time and a list of BillPaymentInfo entries, which callers read straight from the
 * public field.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import api.model.statement.BillPaymentInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrganisationBeneficiaryResponse extends BaseResponse {

    @SerializedName("payload")
    private OrganisationBeneficiaryPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return OrganisationBeneficiaryPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // Any Payload other than OrganisationBeneficiaryPayload makes this cast throw
        // ClassCastException.
        this.payload=(OrganisationBeneficiaryPayload)payload;
    }

    public OrganisationBeneficiaryPayload getPayload9() {
        return payload;
    }

    /**
     * In Java code, an instance of this inner class needs an enclosing
     * OrganisationBeneficiaryResponse.
     */
    public class OrganisationBeneficiaryPayload extends Payload {
        @SerializedName("boCompletedTime")
        private String completedTime;

        @SerializedName("organisationBeneficiaryList")
        public List<BillPaymentInfo> organisationBeneficiaryList;

        @Override
        public String toString() {
            return String.format("boCompletedTime=%s organisationBeneficiaryList=%s",
                    completedTime,
                    organisationBeneficiaryList);
        }

    }
}
