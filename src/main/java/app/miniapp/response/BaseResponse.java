package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * Common reply shape. status is null when the JSON has no "status" field.
 */
public class BaseResponse {

    @b_2("status")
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
