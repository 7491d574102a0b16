/*
 * Reads a gateway response stream into a string and parses it as a BaseResponse with the manager's
 * Gson builder. It keeps the raw text and the parsed object in public fields for the caller to
 * read after onResponse returns.
 */
package app.gateway.request;

import app.config.CommonUtils;
import app.config.core.ResponseCallback;
import app.miniapp.response.BaseResponse;
import app.util2.AppUtils;

import java.io.InputStream;

public final class JsonWebServiceCallback extends ResponseCallback {

    public String body = null;
    public final GatewayRequestManager factory;
    public BaseResponse response;

    public JsonWebServiceCallback(GatewayRequestManager factory) {
        super("GenericResponseCallback");
        this.factory = factory;
    }

    @Override
    public void onResponse(final InputStream inputStream) {
        if (inputStream == null) {
            return;
        }

        try {
            this.body = CommonUtils.readStreamToString(inputStream, true);
            response = factory.gson.create().fromJson(body, BaseResponse.class);
        } catch (Exception e) {
            // If parsing fails, body stays set while response is not updated; the finally block
            // still closes the stream.
            return;
        }
        finally {
            AppUtils.closeQuietly("RequestManagerJSON", "callWebService", inputStream);
        }
    }
}
