/*
 * Captures the generic type List<String> for Gson deserialisation.
 */
package app.util2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListToken extends TypeToken<List<String>> {

}
