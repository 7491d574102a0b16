/*
 * Holds the msisdn and activation key read from JSON; toString prints them in a JSON-like form
 * that uses "=" where JSON uses ":".
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class ActivationDetails {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("activationKey")
    private String activationKey;

    public String getActivationKey() {
        return activationKey;
    }

    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public String toString() {
        return String.format("{\"msisdn\"=\"%s\", \"activationKey\"=\"%s\"}", msisdn, activationKey);
    }
}
