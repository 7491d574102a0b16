package app.api.request.operations;

import app.api.request.base.BaseRequest;
import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Queries the points balance of a msisdn.
 */
public class PointsBalanceRequest extends BaseRequest {

    @SerializedName("msisdn")
    private String msisdn;

    public PointsBalanceRequest(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.MPESA_POINTS;
    }

    @Override
    public String getBody() {
        return toString();
    }

    @Override
    public String toString() {
        return String.format("{\"PointsBalanceRequest\":{\"msisdn\":\"%s\"}, %s}", this.msisdn, super.toString());
    }
}
