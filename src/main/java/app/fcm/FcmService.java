/*
 * A Firebase messaging service subclass whose nested TokenHolder carries a token string as a
 * ConfigEvent.
 */
package app.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.config.event.ConfigEvent;

public class FcmService extends FirebaseMessagingService {

    public static class TokenHolder implements ConfigEvent {

        public final String token;

        public TokenHolder(String token) {
            this.token = token;
        }
    }
}
