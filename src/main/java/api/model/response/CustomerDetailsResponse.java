/*
 * Maps a customer details reply: the "payload" holds a request-submitted flag plus a first name
 * and a date of birth. The base accessors and setter share the one payload field, and the typed
 * getters read its values.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class CustomerDetailsResponse extends BaseResponse {
    @SerializedName("payload") private CustomerDetailsPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return CustomerDetailsPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = ((CustomerDetailsPayload) payload);
    }

    public static class CustomerDetailsPayload extends Payload {
        @SerializedName("requestSubmitted") private boolean requestSubmitted;
        @SerializedName("firstName") private String firstName;
        /**
         * The date of birth is kept as the raw string from JSON, with no date parsing or
         * validation here.
         */
        @SerializedName("dateOfBirth") private String dateOfBirth;

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getFirstName() {
            return firstName;
        }

        /**
         * The primitive field is boxed on return, so this never yields null; a missing key reads
         * as false.
         */
        public Boolean getRequestSubmitted() {
            return requestSubmitted;
        }

        @Override
        public String toString() {
            // Three positional arguments fill the JSON-like template. requestSubmitted appears
            // under the "success" label, and null strings print as "null".
            return String.format("\"payload\":{\"success\":\"%1$s\", \"firstName\":\"%2$s\", \"dateOfBirth\":\"%3$s\"}",
                    requestSubmitted, firstName, dateOfBirth);
        }
    }
}
