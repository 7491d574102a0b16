/*
 * Response wrapper for a customer's personal details. The "payload" object is read into first
 * name, middle name, last name, date of birth and email strings. Only first and last name have
 * getters and setters, so a caller can change them in place; middle name, birth date and email
 * appear only in toString.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PersonalDetailsResponse extends BaseResponse {

    @SerializedName("payload")
    private PersonalDetailsPayload payload;


    @Override
    public BaseResponse.Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends BaseResponse.Payload> getPayloadClass() {
        return PersonalDetailsPayload.class;
    }

    @Override
    public void setPayload(BaseResponse.Payload payload) {
        // Throws ClassCastException for any other Payload subtype.
        this.payload=(PersonalDetailsPayload) payload;
    }

    public PersonalDetailsPayload getPayload10() {
        return payload;
    }

    public static class PersonalDetailsPayload extends BaseResponse.Payload {

        @SerializedName("firstName")
        private String firstName;

        @SerializedName("middleName")
        private String middleName;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("dateOfBirth")
        private String dateOfBirth;

        @SerializedName("email")
        private String email;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        /**
         * The output includes email and date of birth as plain text, so every personal field shows
         * wherever this string is logged.
         */
        @Override
        public String toString() {
            return String.format("firstName=%s middleName=%s lastName=%s dateOfBirth=%s email=%s",
                    firstName,
                    middleName,
                    lastName,
                    dateOfBirth,
                    email);

        }
    }
}
