/*
 * The common base for gateway responses: each subclass inherits the nested status object parsed
 * from the "status" key, which carries the outcome codes and message.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return String.format("status=%s", status);
    }
}
