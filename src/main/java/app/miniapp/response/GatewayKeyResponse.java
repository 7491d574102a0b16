/*
 * A response carrying the gateway's public key as a string; toString appends the inherited status
 * text after the key.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class GatewayKeyResponse extends BaseResponse {

    @SerializedName("gwPublicKey")
    private String gwPublicKey;

    public String getGwPublicKey() {
        return gwPublicKey;
    }

    @Override
    public String toString() {
        return String.format("gwPublicKey=%s %s", gwPublicKey, super.toString());
    }
}
