/*
 * An event that pairs a transport with an integer status; toString prints both.
 */
package app.config.event;

import app.config.network.Request.Transport;

public class SdkStatusEvent {
    public Transport sdk;
    public int status;

    public SdkStatusEvent(Transport sdk, int status) {
        this.sdk = sdk;
        this.status = status;
    }

    @Override
    public String toString() {
        return String.format("sdk=%s status=%s", sdk, status);
    }
}
