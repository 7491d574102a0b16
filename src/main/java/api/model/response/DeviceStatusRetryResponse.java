/*
 * Holds the reply to a device status retry: a success flag, remaining attempts and time, and a
 * device status. getRetryPayload gives typed access to the same field that getPayload returns and
 * setPayload replaces.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class DeviceStatusRetryResponse extends BaseResponse {
    @SerializedName("payload") private DeviceStatusRetryPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return DeviceStatusRetryPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = ((DeviceStatusRetryPayload) payload);
    }

    /**
     * This avoids a downcast from the base Payload type and returns the same instance.
     */
    public DeviceStatusRetryPayload getRetryPayload() {
        return payload;
    }

    public static class DeviceStatusRetryPayload extends Payload {
        @SerializedName("success") private boolean success;
        /**
         * The boxed counters are null when the reply omits them; success is primitive and defaults
         * to false.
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

        /**
         * Autoboxing the primitive field means this never returns null.
         */
        public Boolean getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // The concatenated template has four positional slots. For example, success false, 0
            // attempts and time 30 print with "remainingAttempts":"0","remainingTime":"30" and the
            // status as "null" when absent.
            return String.format("\"payload\":{\"success\":\"%1$s\",\"remainingAttempts\":\"%2$s\"," +
                            "\"remainingTime\":\"%3$s\",\"deviceStatus\":\"%4$s\"",
                    success, remainingAttempts, remainingTime, deviceStatus);
        }
    }
}
