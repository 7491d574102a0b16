/*
 * Immutable holder of a single enabled flag, fixed at construction.
 */
package app.config3;

public class ConfigToggle {
    public final boolean enabled;

    public ConfigToggle(boolean enabled) {
        this.enabled = enabled;
    }
}
