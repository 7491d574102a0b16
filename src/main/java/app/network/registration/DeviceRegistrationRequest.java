/*
 * The request body for device registration, carrying the app's public key and a device token; both
 * are set once in the constructor and sent under their JSON names.
 */
package app.network.registration;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationRequest {

    @SerializedName("appPublicKey")
    private String appPublicKey;

    @SerializedName("deviceToken")
    private String deviceToken;

    public DeviceRegistrationRequest(String appPublicKey, String deviceToken) {
        this.appPublicKey = appPublicKey;
        this.deviceToken = deviceToken;
    }

}
