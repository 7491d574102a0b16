/*
 * Holds a charge amount with its currency, which readFrom fills from a buffer and validate checks.
 * Equality and hashing handle the amount through CommonUtils decimal helpers.
 */
package app.response.account;

import app.codes.Currency;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.math.BigDecimal;
import java.util.Arrays;

public class ChargesResponse extends AccountResponseBase {
    public Currency currency;
    public BigDecimal chargeAmount;

    public void readFrom(BcdBuffer from) {
        // Reads the currency byte and then the amount. The 0xFF mask passes the code to fromCode
        // as 0 to 255.
        currency = Currency.fromCode(from.readByte() & 0xFF);
        chargeAmount = from.readAmount();
    }

    public void validate() {
        if (currency == null || chargeAmount == null)
            throw new IllegalStateException("Both Currency and ChargeAmount are required");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && getClass() == o.getClass()) {
            ChargesResponse that = (ChargesResponse) o;
            // Amounts are compared with decimalEquals and hashed through decimalHashKey, so a
            // change to one helper must keep the other consistent with it.
            return currency == that.currency && CommonUtils.decimalEquals(chargeAmount, that.chargeAmount);
        }
        return false;
    }

    @Override
    public int hashCode() {
        BigDecimal amountKey = CommonUtils.decimalHashKey(chargeAmount);
        return Arrays.hashCode(new Object[] { currency, amountKey });
    }

    @Override
    public String toString() {
        return "ChargesResponse" +
                ": {currency:" + currency +
                ", chargeAmount:" + chargeAmount +
                "} " + "AdditionalResponseElement{}";
    }
}
