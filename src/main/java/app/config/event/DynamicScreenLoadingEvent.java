package app.config.event;

public class DynamicScreenLoadingEvent {
    /**
     * The dynamicScreen eventID
     */
    public String eventId;

    /**
     * Default Constructor; only the event ID is stored
     */
    public DynamicScreenLoadingEvent(String positionName, String eventID, boolean isVisible) {
        this.eventId = eventID;
    }

    @Override
    public String toString() {
        // visible always prints true, and positionName and isVisible are not kept.
        return String.format("DynamicScreenLoadingEvent{eventID=%s, visible=%s}", eventId, true);
    }
}
