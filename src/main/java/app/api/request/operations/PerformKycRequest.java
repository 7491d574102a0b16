package app.api.request.operations;

import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Queries the KYC data (name, registration) of a receiver msisdn for the connected customer.
 */
public class PerformKycRequest extends CustomerAppRequest {

    @SerializedName("receiverMsisdn")
    private String receiverMsisdn;

    public PerformKycRequest(String receiverMsisdn, android.content.Context context) {
        this.receiverMsisdn = receiverMsisdn;
    }

    public void setReceiverMsisdn(String receiverMsisdn) {
        this.receiverMsisdn = receiverMsisdn;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.QUERY_CUSTOMER_KYC;
    }

    @Override
    public String getBody() {
        return toString();
    }

    @Override
    public String toString() {
        return String.format("{\"PerformKycRequest\":{\"receiverMsisdn\":\"%s\"}, %s}", this.receiverMsisdn, super.toString());
    }
}
