/*
 * Reply whose payload is a ResponseError, so parseResponse maps the entire JSON text onto that
 * error shape; setPayload rejects other types with ClassCastException.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import api.model.response.ResponseError;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse extends BaseResponse {
    @SerializedName("payload")
    private ResponseError payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ResponseError.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (ResponseError) payload;
    }
}
