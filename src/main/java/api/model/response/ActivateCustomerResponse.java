/*
 * Wraps a customer activation reply: the JSON "payload" object is read into an
 * ActivateCustomerPayload that holds one boolean flag. getPayload, getPayloadClass and setPayload
 * all work on that single field.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class ActivateCustomerResponse extends BaseResponse {
    @SerializedName("payload") private ActivateCustomerPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ActivateCustomerPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // The cast throws ClassCastException for any other Payload subclass, while null passes
        // through and clears the field.
        this.payload = ((ActivateCustomerPayload) payload);
    }

    public static class ActivateCustomerPayload extends Payload {
        /**
         * The JSON key "boCompletedTime" maps to a primitive boolean, so the flag stays false when
         * the key is missing.
         */
        @SerializedName("boCompletedTime") private boolean completed;

        @Override
        public String toString() {
            return String.format("ActivateCustomerPayload %1$s=%2$s",
                    "mBoCompletedTime", completed + "");
        }
    }
}
