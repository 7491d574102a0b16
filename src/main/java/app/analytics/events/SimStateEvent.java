/*
 * Records a SIM state change as an analytics event holding the numeric state and the dual-SIM
 * flag, both as strings.
 */
package app.analytics.events;

import app.analytics.event.AnalyticsEvent;

/**
 * Phone SIM state changed analytics event class
 */
public class SimStateEvent extends AnalyticsEvent {
    public SimStateEvent(int simState, boolean dualSim) {
        super("SIM State changed");
        putParameter("SIM State", Integer.toString(simState));
        putParameter("Dual SIM", String.valueOf(dualSim));

    }
}
