/*
 * Response wrapper for a customer's beneficiary list. The "payload" key is read into a payload
 * that holds a back-office completion time and a list of BeneficiaryInfo entries. getPayload8
 * returns the same object as getPayload, already typed.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import api.model.statement.BeneficiaryInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BeneficiaryListResponse extends BaseResponse {

    @SerializedName("payload")
    private CustomerBeneficiaryPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return CustomerBeneficiaryPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload=(CustomerBeneficiaryPayload)payload;
    }

    public CustomerBeneficiaryPayload getPayload8() {
        return payload;
    }

    /**
     * This is a non-static inner class, so Java code can create an instance only through an
     * enclosing BeneficiaryListResponse.
     */
    public class CustomerBeneficiaryPayload extends Payload {

        @SerializedName("boCompletedTime")
        private String completedTime;

        @SerializedName("customerBeneficiaryList")
        public List<BeneficiaryInfo> customerBeneficiaryList;


        @Override
        public String toString() {
            return String.format("boCompletedTime=%s customerBeneficiaryList=%s",
                    completedTime,
                    customerBeneficiaryList);
        }
    }
}
