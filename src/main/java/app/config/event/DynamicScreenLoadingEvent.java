package app.config.event;

public class DynamicScreenLoadingEvent {
    /**
     * The dynamicScreen eventID
     */
    public String eventId;

    /**
     * The dynamicScreen position name
     */
    public String positionName;

    /**
     * Whether the dynamicScreen should be visible
     */
    public boolean isVisible;

    /**
     * Default Constructor; stores the position name, event ID and visibility
     */
    public DynamicScreenLoadingEvent(String positionName, String eventID, boolean isVisible) {
        this.positionName = positionName;
        this.eventId = eventID;
        this.isVisible = isVisible;
    }

    @Override
    public String toString() {
        // visible prints the stored isVisible flag.
        return String.format("DynamicScreenLoadingEvent{eventID=%s, visible=%s}", eventId, isVisible);
    }
}
