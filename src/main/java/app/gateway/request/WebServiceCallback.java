/*
 * Response callback for sendRequest that reads the whole body into responseBody as a string; it
 * stays null when the stream is missing or reading fails, and the stream is closed whenever one
 * arrives.
 */
package app.gateway.request;

import app.util2.AppUtils;
import app.config.CommonUtils;
import app.config.core.ResponseCallback;

import java.io.InputStream;

public final class WebServiceCallback extends ResponseCallback {
  public String responseBody = null;

  public WebServiceCallback(GatewayRequestManager handler) {
    super("GenericResponseCallback");
  }

  @Override
  public void onResponse(InputStream responseStream) {
    if (responseStream == null) {
      return;
    }
    try {
      responseBody = CommonUtils.readStreamToString(responseStream, true);
    } catch (Exception exp) {
      return;
    } finally {
      AppUtils.closeQuietly("RequestManagerJSON", "callWebService", responseStream);
    }
  }
}
