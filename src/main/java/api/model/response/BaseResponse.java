/*
 * Defines the common envelope for parsed replies: a request id, a response type and a payload
 * whose class each subclass names. parseResponse creates the subclass reflectively, maps the JSON
 * text onto its payload class with Gson, and stores the result through setPayload. Any failure
 * yields null.
 */
package api.model.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;

public abstract class BaseResponse {
    /**
     * Neither this nor responseType is set by parseResponse, which maps JSON only onto the
     * payload; both stay null unless their setters are called.
     */
    @SerializedName("requestId")
    private String requestId;

    @SerializedName("responseType")
    private String responseType;

    public String getRequestId() {
        return requestId;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public abstract Class<? extends Payload> getPayloadClass();

    public abstract Payload getPayload();

    public abstract void setPayload(Payload payload);

    @Override
    public String toString() {
        return String.format(
            "responseType=%s requestId=%s payload=%s",
            responseType,
            requestId,
            getPayload()
        );
    }

    public static BaseResponse parseResponse(
        String json,
        Class<? extends BaseResponse> responseClass,
        Gson jsonMapper,
        String jsonContext,
        String jsonValue
    ) {
        BaseResponse response;
        try {
            // newInstance needs a public no-argument constructor; an abstract class such as
            // BoCompletedResponse throws here.
            response = responseClass.newInstance();
            Class<? extends Payload> payloadClass = response.getPayloadClass();
            // The whole JSON text is read as the payload, not a nested field; Gson returns null
            // for null or empty input, leaving a response with a null payload.
            Object payload = jsonMapper.fromJson(json, payloadClass);
            // wrap returns a non-primitive class unchanged, so cast only checks the type.
            response.setPayload(Primitives.wrap(payloadClass).cast(payload));
        } catch (Exception e) {
            // Instantiation, parse and cast failures all end here, so the caller gets null instead
            // of an exception.
            response = null;
        }
        return response;
    }

    public abstract static class Payload {}

    /**
     * Shared payload of BoCompletedResponse; its completion time string is visible only through
     * toString.
     */
    public class BoCompletedPayload extends Payload {

        @SerializedName("boCompletedTime")
        private String boCompletedTime;

        @Override
        public String toString() {
            return String.format("boCompletedTime=%s", boCompletedTime);
        }
    }
}
