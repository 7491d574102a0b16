/*
 * Contract for matching a module property value, and for turning a value name and value into a
 * key-value pair.
 */
package app.sdk.form;

import android.content.Context;
import android.util.Pair;

public interface FormValueResolver {
    boolean matches(String inputconfigModule, String modulePropertyValue);

    Pair<String,String> resolvePair(String valueName, String value, Context context);
}
