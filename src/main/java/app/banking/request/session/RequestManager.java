package app.banking.request.session;

import app.api.request.base.BaseRequest;
import app.crypto2.EncryptedPayload;
import app.network.task.SdkListener;

import javax.crypto.SecretKey;

/**
 * The events of a request whose result comes back later (by push or SMS): the submitted request,
 * its registration under a request key and the expiry of that key.
 */
public final class RequestManager {

    private RequestManager() {
    }

    /**
     * A submitted request waiting for its result, with the payload key and encrypted payload needed
     * to decrypt that result.
     */
    public static class RequestEntry {
        public final BaseRequest request;
        public final SdkListener handler;
        public final SecretKey key;
        public final EncryptedPayload token;

        public RequestEntry(BaseRequest request, SdkListener handler, SecretKey key, EncryptedPayload token) {
            this.request = request;
            this.handler = handler;
            this.key = key;
            this.token = token;
        }
    }

    /**
     * Posted once a request is registered under requestKey.
     */
    public static class RequestRegistered {
        public final String requestKey;

        public RequestRegistered(String requestKey) {
            this.requestKey = requestKey;
        }
    }

    /**
     * Posted when no result arrived for requestKey in time.
     */
    public static class RequestTimeout {
        public final String requestKey;

        public RequestTimeout(String requestKey) {
            this.requestKey = requestKey;
        }
    }
}
