/*
 * Gson type token for Map<String, String>; the constructor ignores its processor argument.
 */
package app.sdk.form;

import java.util.Map;

public class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, String>> {

    public MapTypeToken(ExchangeRateProcessor processor) {}
}
