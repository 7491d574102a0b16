/*
 * Reply carrying a single charges string mapped from the whole JSON text. Only toString exposes
 * it, as the payload has no getter.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ChargesResponse extends BaseResponse {
    @SerializedName("payload")
    private ChargesPayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ChargesPayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload payload) {
        // Accepts only ChargesPayload; other types throw ClassCastException.
        this.payload = (ChargesPayload) payload;
    }

    public static class ChargesPayload extends Payload {
        @SerializedName("charges")
        private String charges;

        @Override
        public String toString() {
            return String.format("charges=%s", charges);
        }
    }
}
