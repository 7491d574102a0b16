package app.api.request.operations;

import app.config.network.Request;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Looks up the customer beneficiaries of the connected customer.
 */
public class CustomerBeneficiaryLookupRequest extends CustomerAppRequest {

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY;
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
        return String.format("{\"CustomerBeneficiaryLookupRequest\":{}, %s}", super.toString());
    }
}
