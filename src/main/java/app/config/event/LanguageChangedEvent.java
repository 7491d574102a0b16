/*
 * Reports the result of a language change on the server. The no-argument constructor marks success
 * with null error fields; the other marks failure and carries an error code and description.
 */
package app.config.event;

/**
 * An event used to communicate that a language has been modified in the server
 */
public class LanguageChangedEvent {
    public final boolean success;
    public final String errorCode;
    public final String errorDescription;

    public LanguageChangedEvent() {
        success = true;
        errorCode = null;
        errorDescription = null;
    }

    public LanguageChangedEvent(String errorCode, String errorDescription) {
        success = false;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        return String.format("LanguageChangedInServerEvent{success=%s, errorCode=%s, errorDescription=%s}", success, errorCode, errorDescription);
    }
}
