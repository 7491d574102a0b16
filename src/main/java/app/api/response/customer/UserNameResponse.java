/*
 * Response wrapper that reads first, middle and last name plus a network string from the "payload"
 * object. None of these fields has a getter, so toString is the only way to read them here, and
 * there is no typed payload accessor.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserNameResponse extends BaseResponse{

    @SerializedName("payload")
    private UserNamePayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return UserNamePayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // Any argument that is not a UserNamePayload makes the cast throw ClassCastException.
        this.payload=(UserNamePayload)payload;
    }

    public class UserNamePayload extends Payload{
        @SerializedName("firstName")
        private String firstName;

        @SerializedName("middleName")
        private String middleName;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("network")
        private String network;

        @Override
        public String toString() { return String.format("mFirstName=%s mMiddleName=%s mLastName=%s mNetwork=%s",
                    firstName,
                    middleName,
                    lastName,
                    network);
        }
    }
}
