/*
 * Request for the list of money requests, extending BaseRequest directly. Its body is a JSON
 * object of the five base fields with nulls dropped. The msisdn field is filled from the session
 * config's carrier value and appears only in Gson output, because toMap does not include it.
 */
package app.api.request.operations;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config.network.Request.RequestMethod;
import app.api.request.base.BaseRequest;
import app.config.PerfManager;
import app.config2.Settings2;
import com.google.gson.annotations.SerializedName;

public class RequestMoneyListRequest extends BaseRequest {
    @SerializedName("msisdn")
    public final String msisdn;

    @Override // app.api.request.base.BaseRequest
    public RequestMethod getRequestMethod() {
        return RequestMethod.REQUEST_MONEY_LIST;
    }

    @Override // app.api.request.base.BaseRequest
    public String getBody() {
        Map<String, String> params = new HashMap<>(toMap());
        // Drops null entries, such as the commandId that the default base constructor leaves null.
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }

    @Override // app.api.request.base.BaseRequest
    public String toString() {
        return String.format("{\"RequestMoneyListRequest\": %s}", super.toString());
    }

    public RequestMoneyListRequest() {
        String str;
        Settings2 settingsVar = PerfManager.getInstance().sessionConfig;
        // With no session config, msisdn stays null. The final field must still be assigned on
        // both paths.
        if (settingsVar == null) {
            RequestMethod.REQUEST_MONEY_LIST.getMethodName();
            str = null;
        } else {
            str = settingsVar.getCarrier();
        }
        this.msisdn = str;
    }
}
