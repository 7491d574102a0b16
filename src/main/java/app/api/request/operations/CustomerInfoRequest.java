package app.api.request.operations;

import app.config.network.Request;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Queries the connected customer's information (name, language, trust level).
 */
public class CustomerInfoRequest extends CustomerAppRequest {

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.QUERY_CUSTOMER_INFO;
    }

    @Override
    public String getBody() {
        HashMap<String, String> map = new HashMap<>(this.toMap());
        map.putAll(getCommonParams());
        map.values().removeAll(Collections.singleton(null));
        return new JSONObject(map).toString();
    }

    @Override
    public String toString() {
        return String.format("{\"CustomerInfoRequest\":{}, %s}", super.toString());
    }
}
