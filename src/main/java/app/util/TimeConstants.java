package app.util;

/**
 * Time lengths used by the periodic tasks.
 */
public final class TimeConstants {

    public static final int MINUTE_IN_SECONDS = 60;
    public static final long MINUTE_IN_SECONDS_COPY = MINUTE_IN_SECONDS;

    private TimeConstants() {
    }
}
