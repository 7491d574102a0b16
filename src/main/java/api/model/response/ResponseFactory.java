/*
 * Contract for turning a request method and raw JSON reply into a typed BaseResponse.
 */
package api.model.response;

import app.config.network.Request.RequestMethod;
import com.google.gson.Gson;

public interface ResponseFactory {
    BaseResponse createResponse(
        RequestMethod requestMethod,
        String json,
        String url,
        Gson jsonMapper
    );
}
