package app.network.registration;

import b.f.d.b0.b_2;

/**
 * Request body. Both values are fixed at construction because the class has no setters.
 */
public class DeviceRegistrationRequest {

    @b_2("appPublicKey")
    private String appPublicKey;

    @b_2("deviceToken")
    private String deviceToken;

    public DeviceRegistrationRequest(String appPublicKey, String deviceToken) {
        this.appPublicKey = appPublicKey;
        this.deviceToken = deviceToken;
    }

}
