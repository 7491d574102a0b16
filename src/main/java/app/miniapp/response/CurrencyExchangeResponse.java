package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * The rate is kept as the string the server sent. toString leaves out status.
 */
public class CurrencyExchangeResponse extends BaseResponse {

    @b_2("currencyExchangeRate")
    private String currencyExchangeRate;

    public String getCurrencyExchangeRate() {
        return currencyExchangeRate;
    }

    @Override
    public String toString() {
        return String.format("currencyExchangeRate=%s", currencyExchangeRate);
    }
}
