package app.sdk.form;

import java.util.Map;

/**
 * Parameterised with Map<String, String>; the constructor ignores its processor argument.
 */
public class MapTypeToken extends b.f.d.d0.a_2<Map<String, String>> {

    public MapTypeToken(ExchangeRateProcessor processor) {}
}
