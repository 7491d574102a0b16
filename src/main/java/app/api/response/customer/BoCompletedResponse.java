/*
 * Stores a BaseResponse.BoCompletedPayload, which holds only a completion time. Being abstract, it
 * is parsed only through its concrete subclasses, since newInstance cannot create it directly.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public abstract class BoCompletedResponse extends BaseResponse {
    @SerializedName("payload")
    private BoCompletedPayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return BoCompletedPayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (BoCompletedPayload) payload;
    }
}
