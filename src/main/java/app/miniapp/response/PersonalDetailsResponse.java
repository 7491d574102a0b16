package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * Inherits internalId, requestId and status from RequestReceipt.
 */
public class PersonalDetailsResponse extends RequestReceipt {

    @b_2("firstName")
    private String firstName;

    @b_2("middleName")
    private String middleName;

    @b_2("lastName")
    private String lastName;

    @b_2("dateOfBirth")
    private String dateOfBirth;

    @b_2("email")
    private String email;

}
