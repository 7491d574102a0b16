package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * Base for replies that return internal and request ids. toString leaves out status.
 */
public class RequestReceipt extends BaseResponse{

    @b_2("internalId")
    private String internalId;
    @b_2("requestId")
    private String requestId;

    @Override
    public String toString() {
        return String.format("mInternalId=%s mRequestId=%s", internalId, requestId);
    }
}
