/*
 * Collects named startup timings both as event parameters and as an ordered list of title and
 * value pairs, until the stopped flag is set.
 */
package app.analytics.events;

import android.util.Pair;

import app.analytics.event.AnalyticsEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartupTimeEvent extends AnalyticsEvent {

    public List<Pair<String, Long>> timings = new CopyOnWriteArrayList<>();
    public boolean enabled = true;
    public boolean paused = false;
    public boolean stopped = false;

    public StartupTimeEvent(String eventName) {
        super(eventName);
    }

    /**
     * Once stopped is true, later timings are dropped from both the parameters and the list.
     */
    public void addTiming(String title, long millis) {
        if (!stopped) {
            putParameter(title, Long.toString(millis));
            timings.add(new Pair<>(title, millis));
        }
    }
}
