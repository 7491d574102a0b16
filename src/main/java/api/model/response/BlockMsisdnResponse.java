/*
 * Holds the JSON "payload" of a block reply as a BlockMsisdnPayload with success and blocked flags
 * and an optional remaining time. The base-type accessors and setter read and write that one
 * field.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class BlockMsisdnResponse extends BaseResponse {
    @SerializedName("payload") private BlockMsisdnPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return BlockMsisdnPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // The cast throws ClassCastException for a payload of another subclass; null is accepted.
        this.payload = ((BlockMsisdnPayload) payload);
    }

    public static class BlockMsisdnPayload extends Payload {
        @SerializedName("success") private boolean success;
        @SerializedName("blocked") private boolean blocked;
        /**
         * This is boxed, so it is null when the key is absent, unlike the two primitive flags that
         * default to false.
         */
        @SerializedName("remainingTime") private Integer remainingTime;

        public Integer getRemainingTime() {
            return remainingTime;
        }

        public Boolean getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // Only success is printed, for example "BlockMsisdnPayload success=true"; blocked and
            // remainingTime are left out.
            return String.format("BlockMsisdnPayload %1$s=%2$s",
                    "success", success + "");
        }
    }
}
