/*
 * Maps an OTC request reply whose payload holds a success flag, a device id and its own error code
 * and message. Only the device id has a getter; the other values surface only through toString.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class OtcRequestResponse extends BaseResponse {
    @SerializedName("payload") private OtcRequestPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return OtcRequestPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (OtcRequestPayload) payload;
    }

	public static class OtcRequestPayload extends Payload {
        @SerializedName("success") private boolean success;
        @SerializedName("deviceId") private String deviceId;
        /**
         * This is a primitive int, so a missing key leaves it at 0, which cannot be told apart
         * from a sent code of 0.
         */
        @SerializedName("errorCode") private int errorCode;
        @SerializedName("errorMessage") private String errorMessage;

        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public String toString() {
            // Eight positional slots pair each label with its value. The number and flag are
            // turned into strings with + "" first, so a default payload prints "success=false
            // deviceId=null errorCode=0 errorMessage=null".
            return String.format("RequestOTCResponsePayload %1$s=%2$s %3$s=%4$s %5$s=%6$s %7$s=%8$s",
                    "success", success + "",
                    "deviceId", deviceId,
                    "errorCode", errorCode + "",
                    "errorMessage", errorMessage);
        }
    }
}
