package app.config.core;

import app.miniapp.response.ResponseStatus;

import java.io.InputStream;

/**
 * Holds the outcome of one request, tied to it by requestId.
 */
public abstract class ResponseCallback {
    public ServiceResult result;
    public Exception error;
    public String requestId;

    public ResponseCallback(String id) {
        requestId = id;
    }

    public abstract void onResponse(InputStream is);

    /**
     * Called in case of a failure; the result keeps only the HTTP code,
     * business code and message are cleared
     *
     * @param httpCode    HTTP response code
     * @param exceptionId Exception identifier
     * @param exception   Exception message
     */
    public void onFailure(Integer httpCode, Integer exceptionId, String exception) {
        // Any earlier result is replaced by a new ResponseStatus; error is left as it was.
        ResponseStatus status = new ResponseStatus();
        result = status;
        status.setHttpCode(httpCode);
        result.setBusinessCode(null);
        result.setMessage(null);
    }
}
