package app.api.request.operations;

import app.api.request.base.BaseRequest;
import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Queries the KYC data of a msisdn through the service-provider operator.
 */
public class CustomerKycRequest extends BaseRequest {

    @SerializedName("msisdn")
    private String msisdn;

    public CustomerKycRequest() {
    }

    /**
     * Copies the five base fields and msisdn.
     */
    public CustomerKycRequest(CustomerKycRequest origin) {
        super(origin.deviceType, origin.token, origin.appId, origin.requestId, origin.commandId);
        this.msisdn = origin.msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.GET_CUSTOMER_KYC;
    }

    @Override
    public String getBody() {
        return toString();
    }

    @Override
    public String toString() {
        return String.format("{\"CustomerKycRequest\":{\"msisdn\":\"%s\"}, %s}", this.msisdn, super.toString());
    }
}
