package app.config.core;

/**
 * Outcome of a server request; subclasses store the codes and the message.
 */
public abstract class ServiceResult {

    /**
     * @return HTTP code from the server request
     */
    public abstract Integer getHttpCode();

    /**
     * @return Business code from the server request
     */
    public abstract Integer getBusinessCode();

    /**
     * @param code Business code from the server request
     */
    public abstract void setBusinessCode(Integer code);

    /**
     * @return Business message from the server request
     */
    public abstract String getMessage();

    /**
     * @param msg Business message from the server request
     */
    public abstract void setMessage(String msg);

    /**
     * Checks if the object represents a successful server request. That is -
     * HTTP code value is 0 or a {@link Integer} between 200 and 299.
     *
     * @return true if HTTP code is 0 or between 200-299, false otherwise
     */
    public boolean isSuccessful() {
        Integer code = getHttpCode();
        // A missing HTTP code counts as failure.
        if (code == null) {
            return false;
        } else if (code == 0) {
            return true;
        } else {
            return code >= 200 && code <= 299;
        }
    }

    @Override
    public String toString() {
        // Null codes or a null message print as "null".
        return String.format("httpCode=%s businessCode=%s message=%s", getHttpCode(), getBusinessCode(), getMessage());
    }

    /**
     * Only the listed codes have labels; any other code returns an empty string. For example, 202
     * gives "" although isSuccessful treats it as success.
     */
    public static String describeCode(int code) {
        String result;
        switch (code) {
            case 0:
                result = "SUCCESS";
                break;
            case 200:
                result = "SUCCESS_200";
                break;
            case 201:
                result = "SUCCESS_201";
                break;
            case 204:
                result = "SUCCESS_204";
                break;
            // 299 is labelled, while other codes in 200-299, apart from 200, 201 and 204, are not.
            case 299:
                result = "SUCCESS_299";
                break;
            case 400:
                result = "ERROR_BAD_REQUEST";
                break;
            case 403:
                result = "ERROR_APP_NOT_WHITELISTED";
                break;
            case 404:
                result = "ERROR_MISSING_RESOURCE";
                break;
            case 503:
                result = "ERROR_MAINTENANCE";
                break;
            case -100:
                result = "ERROR_UNKNOWN";
                break;
            case -101:
                result = "ERROR_NOT_USING_DATA";
                break;
            case -102:
                result = "ERROR_INVALID_SIM_OP";
                break;
            case -103:
                result = "ERROR_NO_INTERNET";
                break;
            case -104:
                result = "ERROR_NO_NETWORK";
                break;
            default:
                result = "";
                break;
        }

        return result;
    }
}
