/*
 * Reads a single requestSubmitted flag, boxed so it is null when absent. The class extends the
 * BaseResponse from app.miniapp.response, not the one in this package.
 */
package api.model.response;

import app.miniapp.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RequestSubmittedResult extends BaseResponse {
    @SerializedName("requestSubmitted") private Boolean requestSubmitted;

    public Boolean getRequestSubmitted() {
        return requestSubmitted;
    }
}
