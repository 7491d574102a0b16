package app.fraud;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.config.event.ConfigEvent;
import app.permission.PermissionUtils;
import app.manager.AppManager;
import app.contacts.sync.ContactsCoordinator;

import app.util2.AppUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper for registering and unregistering event listeners
 * and for splitting tagged values.
 */
public abstract class FraudEventHelper extends PermissionUtils {

    // precompiled regex pattern for matching I18N tags
    public static final Pattern i18nPattern = Pattern.compile("\\$GEN_I18N(\\[)([^\\]]+)(\\])");

    /**
     * Registers a list of events under a tag. Nothing is done if
     * {@code context} is null or there is no coordinator.
     *
     * @param iccid     Not used
     * @param randomNum Not used
     * @param context   Must not be null for the events to be registered
     * @param tag       Event tag
     * @param events    Events to register
     */
    public static void registerListener(String iccid, String randomNum, FragmentActivity context,
                                     String tag, ConfigEvent... events) {
        if (context == null) {
            return;
        }

        ContactsCoordinator coordinator = AppManager.getInstance().reporter;
        if (coordinator == null) {
            return;
        }

        // Registration is keyed by tag alone; the other arguments do not affect it.
        coordinator.registerListeners(tag, events);
    }

    /**
     * Split an input string at "#_#".
     *
     * @param input Raw input to process
     * @return Pair of the text after and the text before the delimiter,
     *         or two empty strings if there is no delimiter
     */
    public static Pair<String, String> splitBusinessId(String input) {
        // Null or empty input gives the same result as input without the delimiter.
        if (TextUtils.isEmpty(input)) {
            return new Pair<>("", "");
        }

        String tag = "#_#";
        // Only the first "#_#" splits; "a#_#b#_#c" gives ("b#_#c", "a").
        int idx = input.indexOf(tag);

        String var = "";
        String error = "";

        if (idx != -1) {
            error = input.substring(0, idx);
            var = input.substring(idx + tag.length());
        }

        // The text after the delimiter comes first in the pair, the text before it second.
        return new Pair<>(var, error);
    }

    /**
     * Helper method for unregistering listeners by tag.
     *
     * @param tag Tag for listeners
     */
    public static void unregisterListeners(String tag) {
        ContactsCoordinator coordinator = AppManager.getInstance().reporter;
        if (coordinator == null) {
            return;
        }

        // The list under the tag is not removed from listenersByTag here; only its events are
        // acted on.
        List<ConfigEvent> listeners = coordinator.listenersByTag.get(tag);
        if (AppUtils.sizeOfCollection(listeners) > 0) {
            EventBus bus = EventBus.getDefault();

            for (ConfigEvent event : listeners) {
                if (bus.isRegistered(event)) {
                    bus.unregister(event);
                }
            }
        }
    }
}
