/*
 * A response carrying the exchange rate as a string; unlike GatewayKeyResponse, its toString
 * prints only the rate and leaves out the inherited status.
 */
package app.miniapp.response;

import com.google.gson.annotations.SerializedName;

public class CurrencyExchangeResponse extends BaseResponse {

    @SerializedName("currencyExchangeRate")
    private String currencyExchangeRate;

    public String getCurrencyExchangeRate() {
        return currencyExchangeRate;
    }

    @Override
    public String toString() {
        return String.format("currencyExchangeRate=%s", currencyExchangeRate);
    }
}
