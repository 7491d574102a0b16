package app.config.event;

/**
 * Marker interface for events.
 */
public interface ConfigEvent {

}
