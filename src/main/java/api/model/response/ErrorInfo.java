/*
 * A read-only view of an error's code and message, implemented by ErrorDetails and
 * MsisdnErrorDetails.
 */
package api.model.response;

public interface ErrorInfo {
    String getErrorCode();
    String getErrorMessage();
}
