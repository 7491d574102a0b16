package app.sms.premium.message;

import java.util.ArrayList;
import java.util.List;

/**
 * A text SMS matched by one of the configured patterns: the captured groups, in order.
 */
public abstract class ParsedMessage {

    public final List<String> items = new ArrayList<>();

    public void parseContent(List<String> matchedItems) {
        items.clear();
        items.addAll(matchedItems);
    }
}
