package app.api.request.operations;

import app.api.request.base.BaseRequest;
import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Queries the KYC data of a msisdn of another network for the connected customer.
 */
public class InteroperabilityKycRequest extends BaseRequest {

    @SerializedName("msisdn")
    private final String msisdn;

    @SerializedName("targetMsisdn")
    private final String targetMsisdn;

    /**
     * A null requestId keeps the fresh one of the base.
     */
    public InteroperabilityKycRequest(String requestId, String msisdn, String targetMsisdn) {
        if (requestId != null) {
            this.requestId = requestId;
        }
        this.msisdn = msisdn;
        this.targetMsisdn = targetMsisdn;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.INTEROPERABILITY_KYC;
    }

    @Override
    public String getBody() {
        return toString();
    }

    @Override
    public String toString() {
        return String.format("{\"InteroperabilityKycRequest\":{\"msisdn\":\"%s\", \"targetMsisdn\":\"%s\"}, %s}", this.msisdn, this.targetMsisdn, super.toString());
    }
}
