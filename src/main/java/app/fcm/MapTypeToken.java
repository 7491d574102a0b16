/*
 * A Gson TypeToken describing HashMap<String, String>, used to parse string maps from JSON.
 */
package app.fcm;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MapTypeToken extends TypeToken<HashMap<String, String>> {

    public MapTypeToken(FcmMessageHandler handler) {}
}
