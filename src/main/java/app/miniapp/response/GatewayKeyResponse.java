package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * toString adds the parent's status after the key.
 */
public class GatewayKeyResponse extends BaseResponse {

    @b_2("gwPublicKey")
    private String gwPublicKey;

    public String getGwPublicKey() {
        return gwPublicKey;
    }

    @Override
    public String toString() {
        return String.format("gwPublicKey=%s %s", gwPublicKey, super.toString());
    }
}
