/*
 * The base for responses that acknowledge a request with an internal id and a request id; its
 * toString replaces BaseResponse's status text instead of adding to it.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class RequestReceipt extends BaseResponse{

    @SerializedName("internalId")
    private String internalId;
    @SerializedName("requestId")
    private String requestId;

    @Override
    public String toString() {
        return String.format("mInternalId=%s mRequestId=%s", internalId, requestId);
    }
}
