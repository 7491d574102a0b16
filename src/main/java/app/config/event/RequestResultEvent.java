package app.config.event;

public class RequestResultEvent {

    /**
     * Boxed Boolean, so it may be null; unboxing it in a condition would then throw
     * NullPointerException.
     */
    public Boolean isSuccessful;
    public String response;

    /**
     * The request ID
     */
    public String requestId;

    /**
     * Constructor of the event
     *
     * @param isSuccessful isSuccessful flag
     * @param response The response
     * @param requestId The request ID
     */
    public RequestResultEvent(Boolean isSuccessful, String response, String requestId) {
        this.isSuccessful = isSuccessful;
        this.response = response;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return String.format("isSuccessful=[%s] requestId=[%s] response=[%s]", isSuccessful, requestId, response);
    }
}
