/*
 * Asks for account statements for a time range, account type and currency. The four values are
 * stored as given, with no parsing or checks. getBody returns toString's text, which places them
 * beside the base class strings, where the pin is only a placeholder, instead of a JSON map built
 * from getCommonParams.
 */
package app.api.request.operations;

import app.config.network.Request;
import com.google.gson.annotations.SerializedName;

public class GetAccountStatementsRequest extends CustomerAppRequest {

    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("currency")
    private String currency;

    public GetAccountStatementsRequest(String startTime, String endTime, String accountType, String currency) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.accountType = accountType;
        this.currency = currency;
    }

    @Override
    public Request.RequestMethod getRequestMethod() {
        return Request.RequestMethod.QUERY_ACCOUNT_STATEMENTS;
    }

    @Override
    public String getBody() {
        return this.toString();
    }

    @Override
    public String toString() {
        return String.format(
                "{\"GetAccountStatementsRequest\":{\"startTime\":\"%s\", \"endTime\":\"%s\", " +
                        "\"accountType\":\"%s\", \"currency\":\"%s\"}, %s}",
                this.startTime, this.endTime, this.accountType, this.currency, super.toString());
    }

}
