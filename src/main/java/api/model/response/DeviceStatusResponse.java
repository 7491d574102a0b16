/*
 * Holds a device status reply with a success flag, remaining attempts and time, and a device
 * status string. getDevicePayload returns the same field as getPayload but typed.
 * DeviceStatusPayload is a non-static inner class, so Java code that constructs one needs an
 * enclosing DeviceStatusResponse.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class DeviceStatusResponse extends BaseResponse {
    @SerializedName("payload") private DeviceStatusPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return DeviceStatusPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // The cast rejects any other Payload subclass with ClassCastException, and null clears the
        // field.
        this.payload = ((DeviceStatusPayload) payload);
    }

    public DeviceStatusPayload getDevicePayload() {
        return payload;
    }

    public class DeviceStatusPayload extends Payload {
        /**
         * Boolean is boxed here, unlike in the sibling payloads, so getSuccess can return null
         * when the key is absent.
         */
        @SerializedName("success") private Boolean success;
        /**
         * The boxed counters are null when omitted, which keeps "not sent" distinct from zero.
         */
        @SerializedName("remainingAttempts") private Integer remainingAttempts;
        @SerializedName("remainingTime") private Integer remainingTime;
        @SerializedName("deviceStatus") private String deviceStatus;

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public Integer getRemainingAttempts() {
            return remainingAttempts;
        }

        public Integer getRemainingTime() {
            return remainingTime;
        }

        public Boolean getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // Four positional slots are filled in order. A null success prints as "success":"null"
            // rather than false.
            return String.format("\"payload\":{\"success\":\"%1$s\"," +
                            "\"remainingAttempts\":\"%2$s\",\"remainingTime\":\"%3$s\",\"deviceStatus\":\"%4$s\"",
                    success, remainingAttempts, remainingTime, deviceStatus);
        }
    }
}
