/*
 * Base for customer operation requests: the constructor pulls the caller's msisdn and a decrypted
 * pin from the session settings held by the PerfManager singleton and fixes the app version.
 * Subclasses then merge getCommonParams into the JSON bodies they build in getBody. The pin value
 * itself never reaches getCommonParams or toString; both emit only a placeholder in its place.
 */
package app.api.request.operations;

import app.api.request.base.BaseRequest;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config2.Settings2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Customer app request.
 */
public abstract class CustomerAppRequest extends BaseRequest {

    /**
     * Final, so it is fixed once the constructor runs; it is null when no session settings exist.
     */
    @SerializedName("msisdn")
    public final String msisdn;

    @SerializedName("pin")
    public String pin;

    @SerializedName("appVersion")
    public String appVersion;

    /**
     * Instantiates a new Customer app request.
     */
    public CustomerAppRequest() {
        final PerfManager perfManager = PerfManager.getInstance();
        Settings2 configManager = perfManager.sessionConfig;

        if (configManager == null) {
            msisdn = null;
            this.pin = null;
            getRequestMethod().getMethodName();
        } else {
            msisdn = configManager.getCarrier();
            // Uses the decrypted "$PIN_CODE" entry, with the "$LAST_KNOWN_GOOD_PIN_CODE" entry
            // passed to valueOrDefault as the fallback.
            this.pin = CommonUtils.valueOrDefault(
                    configManager.readDecryptedValue("$PIN_CODE"),
                    configManager.readDecryptedValue("$LAST_KNOWN_GOOD_PIN_CODE"),
                    false,
                    false);
        }

        this.appVersion = "2.7.5";
    }

    /**
     * Gets common params.
     *
     * @return the common params
     */
    public Map<String,String> getCommonParams() {
        final Map<String, String> map = new HashMap<>();
        map.put("msisdn", this.msisdn);
        // The pin key is left out entirely when no pin is set.
        if (pin != null) {
            map.put("pin", "<pin>");
        }
        map.put("appVersion", this.appVersion);
        return map;
    }

    public void setPin(char[] s) {
        this.pin = String.valueOf(s);
    }

    @Override
    public String toString() {
        String pinString = this.pin == null ? "<null>" : "<pin>";
        return String.format(
                "\"CustomerAppWitSdkRequest\" : {" +
                "\"msisdn\":\"%s\", \"pin\":\"%s\", \"appVersion\":\"%s\"}, %s",
                this.msisdn, pinString, this.appVersion, super.toString());
    }

}
