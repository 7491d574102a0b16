/*
 * Wraps a customer data reply. The "payload" object holds a request-submitted flag and a nested
 * CustomerProfile under "customerBasicData". The base accessors hand back the payload as Payload,
 * and the typed getters read its two values.
 */
package api.model.response;

import api.model.statement.CustomerProfile;
import com.google.gson.annotations.SerializedName;

public class CustomerDataResponse extends BaseResponse {
    @SerializedName("payload") private CustomerDataPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return CustomerDataPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = ((CustomerDataPayload) payload);
    }

    public static class CustomerDataPayload extends Payload {
        @SerializedName("requestSubmitted") private boolean requestSubmitted;
        /**
         * This is null when the key is absent, and the getter returns the profile object as is.
         */
        @SerializedName("customerBasicData") private CustomerProfile customerBasicData;

        public CustomerProfile getCustomerBasicData() {
            return customerBasicData;
        }

        public Boolean getRequestSubmitted() {
            return requestSubmitted;
        }

        @Override
        public String toString() {
            // Builds JSON-like text in which the "success" label carries requestSubmitted and
            // "customerDataItem" carries the profile's own toString, for example
            // "payload":{"success":"true", "customerDataItem":"null"} when no profile arrived.
            return String.format("\"payload\":{\"success\":\"%1$s\", \"customerDataItem\":\"%2$s\"}",
                    requestSubmitted, customerBasicData);
        }
    }
}
