/*
 * A payload subclass holding a code and message from the "code" and "message" keys. It has no
 * getters, and its toString prints "code=... message=...".
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class ResponseError extends BaseResponse.Payload {
    @SerializedName("code") private String code;
    @SerializedName("message") private String message;

    @Override
    public String toString() {
        return String.format("code=%s message=%s", code, message);
    }
}
