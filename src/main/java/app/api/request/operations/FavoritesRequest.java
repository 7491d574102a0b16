/*
 * Unlike the customer request base, it reads no pin and sets no app version; its msisdn comes from
 * the PerfManager session settings and is null when none exist.
 */
package app.api.request.operations;

import app.api.request.base.BaseRequest;
import app.config.PerfManager;
import app.config2.Settings2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for favourites requests; adds the msisdn to the request body.
 */
public abstract class FavoritesRequest extends BaseRequest {

    @SerializedName("msisdn")
    public final String msisdn;

    public FavoritesRequest() {

        final PerfManager perfManager = PerfManager.getInstance();
        Settings2 settings = perfManager.sessionConfig;

        if (settings == null) {
            msisdn = null;
            getRequestMethod().getMethodName();
        } else {
            msisdn = settings.getCarrier();
        }

        // Clears the device type inherited from BaseRequest, so it is null for every favourites
        // request.
        deviceType = null;
    }

    /**
     * Returns a fresh map on each call, so callers may add to it.
     */
    public Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("msisdn", this.msisdn);

        return map;
    }

    @Override
    public String toString() {
        return String.format("\"FavoritesWitSdkRequest\" : {\"msisdn\":\"%s\"}, %s", msisdn, super.toString());
    }
}
