/*
 * Carries overdraft terms: a currency, three amounts and an overdrawn marker. They are read from
 * and written to a buffer in one fixed order: currency byte, overdraw amount, access fee, interest
 * rate, then a single byte for the marker.
 */
package app.response.account;

import app.codes.Currency;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.math.BigDecimal;
import java.util.Arrays;

public class OverdraftResponse extends AccountResponseBase {
  public Currency currency;
  public BigDecimal overdrawAmount;
  public BigDecimal accessFee;
  public BigDecimal interestRate;

  public boolean overdrawn;

  public void readFrom(BcdBuffer from) {
    currency = Currency.fromCode(from.readByte());
    overdrawAmount = from.readAmount();
    accessFee = from.readAmount();
    interestRate = from.readAmount();
    // Any nonzero byte reads as overdrawn, while writeTo only ever emits 1 or 0.
    overdrawn = (from.readByte() != 0);
  }

  /**
   * currency must be non-null because its code is read directly; validate checks it together with
   * the three amounts.
   */
  public BcdBuffer writeTo(BcdBuffer buffer) {
    buffer.buffer.put(currency.code);
    buffer.writeAmount(overdrawAmount);
    buffer.writeAmount(accessFee);
    buffer.writeAmount(interestRate);
    buffer.buffer.put((byte)(overdrawn ? 1 : 0));

    return buffer;
  }

  /**
   * overdrawn needs no check, because a primitive boolean always has a value.
   */
  public void validate() {
    if (currency == null || overdrawAmount == null || accessFee == null || interestRate == null)
      throw new IllegalStateException("Currency, Overdraw, AccessFee and InterestRate are mandatory");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o != null && getClass() == o.getClass()) {
      OverdraftResponse that = (OverdraftResponse) o;
      // The three amounts are compared with decimalEquals rather than BigDecimal.equals, and
      // hashCode passes the same three amounts through decimalHashKey.
      return currency == that.currency
          && CommonUtils.decimalEquals(overdrawAmount, that.overdrawAmount)
          && CommonUtils.decimalEquals(accessFee, that.accessFee)
          && CommonUtils.decimalEquals(interestRate, that.interestRate)
          && overdrawn == that.overdrawn;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { currency, CommonUtils.decimalHashKey(overdrawAmount), CommonUtils.decimalHashKey(accessFee),
        CommonUtils.decimalHashKey(interestRate) });
  }

  @Override
  public String toString() {
    return "OverdraftResponse: {" +
        "currency: " + currency +
        ", overdrawAmount: " + overdrawAmount +
        ", accessFee: " + accessFee +
        ", interestRate: " + interestRate +
        "} " + "AdditionalResponseElement{}";
  }
}
