package app.util.format;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the templates of config action params and values.
 */
public class TextFormatter {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$([a-zA-Z0-9_]+)");

    /**
     * The template with its placeholders filled in.<br/>
     *
     * With an array rule (arrayKey, prefix and suffix all given), each reference
     * arrayKey + prefix + index + suffix, such as "$ITEMS[1]" for the rule "$ITEMS,[,]", is first
     * replaced by that element of the JSON array held in variables under arrayKey; references
     * to a missing element are left as they are. Each "$NAME" placeholder left is then replaced by
     * its value, looked up in values, then extras, then variables.<br/>
     *
     * An empty template takes the value stored in values under the param's own key. Null means
     * unresolved: the template is null, or a placeholder has no value in any of the maps.
     */
    public static String resolveTemplate(String template, String key, Map<String, String> variables,
                                         Map<String, String> values, Map<String, String> extras,
                                         String arrayKey, String prefix, String suffix) {
        if (template == null) return null;
        if (template.isEmpty()) return values != null ? values.get(key) : null;

        String text = template;
        if (!TextUtils.isEmpty(arrayKey) && !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)
                && variables != null && variables.get(arrayKey) != null) {
            JSONArray items;
            try {
                items = new JSONArray(variables.get(arrayKey));
            } catch (JSONException e) {
                items = null;
            }
            if (items != null) {
                Matcher refs = Pattern.compile(Pattern.quote(arrayKey + prefix) + "(\\d+)" + Pattern.quote(suffix))
                        .matcher(text);
                StringBuffer sb = new StringBuffer();
                while (refs.find()) {
                    int index = Integer.parseInt(refs.group(1));
                    String item = index < items.length() ? items.optString(index, null) : null;
                    refs.appendReplacement(sb, Matcher.quoteReplacement(item != null ? item : refs.group()));
                }
                refs.appendTail(sb);
                text = sb.toString();
            }
        }

        Matcher placeholders = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (placeholders.find()) {
            String name = placeholders.group();
            String value = lookup(name, values);
            if (value == null) value = lookup(name, extras);
            if (value == null) value = lookup(name, variables);
            if (value == null) return null;
            placeholders.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        placeholders.appendTail(sb);
        return sb.toString();
    }

    private static String lookup(String name, Map<String, String> map) {
        return map != null ? map.get(name) : null;
    }
}
