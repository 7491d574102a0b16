package api.model.response;

import app.miniapp.response.MiniAppBaseResponse;
import com.google.gson.annotations.SerializedName;

public class RequestSubmittedResult extends MiniAppBaseResponse {
    /**
     * Boxed, so a missing requestSubmitted key stays null rather than false.
     */
    @SerializedName("requestSubmitted") private Boolean requestSubmitted;

    public Boolean getRequestSubmitted() {
        return requestSubmitted;
    }
}
