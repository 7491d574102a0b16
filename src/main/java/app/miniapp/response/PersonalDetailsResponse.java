/*
 * A request receipt that also maps a person's first, middle and last name, date of birth and
 * email, each kept as a string exactly as received.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class PersonalDetailsResponse extends RequestReceipt {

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

}
