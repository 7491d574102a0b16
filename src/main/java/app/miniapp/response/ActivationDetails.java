package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * Not a BaseResponse and has no status. Either field is null when absent from the JSON.
 */
public class ActivationDetails {

    @b_2("msisdn")
    private String msisdn;

    @b_2("activationKey")
    private String activationKey;

    public String getActivationKey() {
        return activationKey;
    }

    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public String toString() {
        // Prints both fields in quotes, using "=" between key and value.
        return String.format("{\"msisdn\"=\"%s\", \"activationKey\"=\"%s\"}", msisdn, activationKey);
    }
}
