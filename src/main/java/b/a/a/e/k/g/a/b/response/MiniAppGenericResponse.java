/*
 * Generic result wrapper for mini-app calls. The "payload" object carries a code, message,
 * details, an error code and a success flag, and isSuccessful combines the flag and the error code
 * into one result. A public description field sits on the response itself, outside the payload.
 */
package b.a.a.e.k.g.a.b.response;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MiniAppGenericResponse extends BaseResponse {

    @SerializedName("payload")
    private MiniAppGenericPayload payload;


    @Override
    public BaseResponse.Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends BaseResponse.Payload> getPayloadClass() {
        return MiniAppGenericPayload.class;
    }

    @Override
    public void setPayload(BaseResponse.Payload payload) {
        this.payload=(MiniAppGenericPayload)payload;
    }

    public static class MiniAppGenericPayload extends BaseResponse.Payload {

        @SerializedName("code")
        private String code;

        @SerializedName("message")
        private String message;

        @SerializedName("details")
        private String details;

        @SerializedName("errorCode")
        private String errorCode;

        @SerializedName("success")
        private boolean success=true;

        public String getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        // Successful only when flagged so and no error code was returned
        public Boolean isSuccessful(){
            // For example, success true with errorCode "E1" yields false, and success true with
            // errorCode null yields true; the result is boxed to Boolean.
            return success && (errorCode==null);
        }

        @Override
        public String toString() {
            return String.format("MiniAppGenericResponsePayload success=%s code=%s message=%s details=%s errorCode=%s",
                    success, code, message, details, errorCode);
        }
    }

    public String description;
}
