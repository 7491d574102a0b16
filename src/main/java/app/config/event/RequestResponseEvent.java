package app.config.event;

/**
 * Event used to deliver a response for a request
 */
public class RequestResponseEvent {

    /**
     * The response data
     */
    public String response;

    /**
     * The ID of the request
     */
    public String requestId;

    /**
     * Constructor of the event
     *
     * @param response The response data
     * @param mediaId  The ID of the request
     */
    public RequestResponseEvent(String response, String mediaId) {
        this.response = response;
        // The mediaId argument is stored as requestId.
        this.requestId = mediaId;
    }

    @Override
    public String toString() {
        // The whole response is printed, and null prints as "null".
        return String.format("requestId=[%s] response=[%s]", requestId, response);
    }
}
