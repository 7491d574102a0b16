package app.util;

import app.bundle.action.ContactBean;

import java.util.regex.Pattern;

/**
 * The contact the current payment form works on (the business picked, with its bill reference),
 * shared by the form controllers; null when none is.
 */
public final class SessionTracker {

    public static ContactBean activeSession;

    /** Matches what a phone number loses when compared: everything but digits and '+'. */
    public static final Pattern PHONE_NUMBER_FILTER = Pattern.compile("[^+0-9]");

    private SessionTracker() {
    }

    public static void replaceSession(ContactBean session) {
        activeSession = session;
    }
}
