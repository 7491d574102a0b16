/*
 * Response wrapper for a customer-details lookup. The "payload" object holds a back-office
 * completion time, the basic profile, credential data and SIM/device data. Only the profile has a
 * getter; the other three parts appear only in toString, which prints all four.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import api.model.statement.CredentialList;
import api.model.statement.CustomerProfile;
import api.model.statement.SimDeviceList;
import com.google.gson.annotations.SerializedName;

public class CustomerDetailsResponse extends BaseResponse {

    @SerializedName("payload")
    private CustomerDetailsPayload payload;


    @Override
    public BaseResponse.Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends BaseResponse.Payload> getPayloadClass() {
        return CustomerDetailsPayload.class;
    }

    @Override
    public void setPayload(BaseResponse.Payload payload) {
        // Throws ClassCastException for any other Payload subtype; null is accepted.
        this.payload=(CustomerDetailsPayload) payload;
    }

    /**
     * Typed view of the same payload field, so callers skip the cast from BaseResponse.Payload.
     */
    public CustomerDetailsPayload getPayload5() {
        return payload;
    }

    public static class CustomerDetailsPayload extends BaseResponse.Payload {

        @SerializedName("boCompletedTime")
        private String completedTime;

        @SerializedName("customerBasicData")
        private CustomerProfile customerBasicData;

        @SerializedName("credentialData")
        private CredentialList credentialData;

        @SerializedName("simDeviceData")
        private SimDeviceList simDeviceData;

        public CustomerProfile getCustomerBasicData() {
            return customerBasicData;
        }

        @Override
        public String toString() {
            // A null field prints as "null" instead of failing, because %s formats null that way.
            return String.format("boCompletedTime=%s customerBasicData=%s credentialData=%s simDeviceData=%s",
                    completedTime,
                    customerBasicData,
                    credentialData,
                    simDeviceData);
        }
    }
}
