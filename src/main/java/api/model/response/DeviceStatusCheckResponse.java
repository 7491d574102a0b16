/*
 * Holds a device status check reply: the "payload" carries a success flag, counters for remaining
 * attempts and time, and a device status string. Callers can reach it through the base-type
 * getPayload or, without a cast, through getCheckPayload. Both return the same field that
 * setPayload replaces.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class DeviceStatusCheckResponse extends BaseResponse {
    @SerializedName("payload") private DeviceStatusCheckPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return DeviceStatusCheckPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = ((DeviceStatusCheckPayload) payload);
    }

    /**
     * This is a typed accessor for the same field, so callers need no downcast from Payload.
     */
    public DeviceStatusCheckPayload getCheckPayload() {
        return payload;
    }

    public static class DeviceStatusCheckPayload extends Payload {
        @SerializedName("success") private boolean success;
        /**
         * The boxed counters stay null when the reply omits them, so an absent value can be told
         * apart from zero.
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
            // The two concatenated strings form one template with four positional slots. For
            // example, success true, two attempts and status null print as
            // "payload":{"success":"true","remainingAttempts":"2","remainingTime":"null","deviceStatus":"null".
            return String.format("\"payload\":{\"success\":\"%1$s\",\"remainingAttempts\":\"%2$s\"," +
                            "\"remainingTime\":\"%3$s\",\"deviceStatus\":\"%4$s\"",
                    success, remainingAttempts, remainingTime, deviceStatus);
        }
    }
}
