package app.request.generic;

import app.config.network.Request;
import app.api.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Request with a free-form payload; its method type is fixed to the mini-app generic request.
 */
public class GenericRequest extends BaseRequest {

    public String payload;

    @SerializedName("url")
    private String url;

    public GenericRequest() {
        super();
    }

    /**
     * Copy constructor. url, payload and path are assigned after super returns, so these three
     * values replace anything the base constructor set.
     */
    public GenericRequest(GenericRequest genericRequest) {
        super(genericRequest.deviceType,
                genericRequest.token,
                genericRequest.appId,
                genericRequest.requestId,
                genericRequest.commandId);
        this.url = genericRequest.url;
        this.payload = genericRequest.payload;
        this.path = genericRequest.path;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.MINI_APP_REQUEST_GENERIC;
    }

    @Override
    public String getBody() {
        return payload;
    }


    @Override
    public String getPath() {
        return path;
    }

    /** The result goes back to the mini app page's callback, which path holds. */
    @Override
    public String getReferenceId() {
        return path;
    }

    /**
     * Payload is inserted without quotes, so the output is valid JSON only when payload is JSON
     * text or null.
     */
    @Override
    public String toString() {
        return String.format(
                "{\"MiniAppGenericRequest\": %s , %s}",
                payload, super.toString());
    }
}
