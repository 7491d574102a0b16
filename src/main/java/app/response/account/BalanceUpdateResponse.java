/*
 * Serializes and parses a balance record whose parts are optional. A leading flag byte says which
 * parts of the ExtendedBalanceElement follow, and writeTo and readFrom walk those parts in the
 * same order under the same flags. A single currency byte appears only when at least one balance
 * group is flagged. validate enforces the matching rule that a currency is set in that case.
 */
package app.response.account;

import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.model.ExtendedBalanceElement;

import java.util.Arrays;

public class BalanceUpdateResponse extends AccountResponseBase {
  public final ExtendedBalanceElement.BalanceFlags fields = new ExtendedBalanceElement.BalanceFlags();
  public final ExtendedBalanceElement balanceElement = new ExtendedBalanceElement();

  /**
   * Flag bits are account name 1, available balance 2, current balance 4, other balances 8 and
   * account number 16. A response with only the name and the current balance writes 5, then the
   * name, the currency byte and one amount.
   */
  public BcdBuffer writeTo(BcdBuffer buffer) {
    int mask = 0;
    if (fields.hasAccountName) mask |= 1;
    if (fields.hasAvailableBalance) mask |= 2;
    if (fields.hasCurrentBalance) mask |= 4;
    if (fields.hasOtherBalances) mask |= 8;
    if (fields.hasAccountNumber) mask |= 16;
    byte fieldFlags = (byte) (mask & 0xFF);
    buffer.buffer.put(fieldFlags);

    if (fields.hasAccountName)
      buffer.writeString(balanceElement.accountName); // 1

    // One currency byte covers every balance that follows, so it is written only if a balance flag
    // is set. A null currency here throws a NullPointerException, which calling validate
    // beforehand reports more clearly.
    if (fields.hasAvailableBalance || fields.hasCurrentBalance || fields.hasOtherBalances) {
      // there are balances (all or any part of them)
      byte currencyCode = balanceElement.currency.code;
      buffer.buffer.put(currencyCode);
    }

    if (fields.hasAvailableBalance)
      buffer.writeAmount(balanceElement.availableBalance);
    if (fields.hasCurrentBalance)
      buffer.writeAmount(balanceElement.currentBalance);
    // The other-balances flag covers two amounts, reserved then uncleared, and they must stay in
    // that order on both sides.
    if (fields.hasOtherBalances) {
      buffer.writeAmount(balanceElement.reservedBalance);
      buffer.writeAmount(balanceElement.unclearedBalance);
    }
    if (fields.hasAccountNumber)
      buffer.writeString(balanceElement.accountNumber); // 5

    return buffer;
  }


  /**
   * Reads what writeTo writes, in the same order and under the same flags.
   */
  public void readFrom(BcdBuffer buffer) {
    // The flag byte is read first because every later read depends on it; setFlags must map the
    // bits exactly as writeTo builds them.
    fields.setFlags(buffer.readByte());
    if (fields.hasAccountName)
      balanceElement.accountName = buffer.readString();
    if (fields.hasAvailableBalance || fields.hasCurrentBalance || fields.hasOtherBalances)
      balanceElement.currency = app.codes.Currency.fromCode(buffer.readByte() & 0xFF);
    if (fields.hasAvailableBalance)
      balanceElement.availableBalance = buffer.readAmount();
    if (fields.hasCurrentBalance)
      balanceElement.currentBalance = buffer.readAmount();
    if (fields.hasOtherBalances) {
      balanceElement.reservedBalance = buffer.readAmount();
      balanceElement.unclearedBalance = buffer.readAmount();
    }
    if (fields.hasAccountNumber)
      balanceElement.accountNumber = buffer.readString();
  }

  /**
   * Only the currency is checked, and only when a balance flag is set; a response with no balance
   * flags passes with a null currency.
   */
  public void validate() {
    if (fields.hasAvailableBalance
        || fields.hasCurrentBalance
        || fields.hasOtherBalances) {
      // any balance is tracked
      if (balanceElement.currency == null) {
        throw new IllegalStateException("Currency is required and was not set");
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o != null && getClass() == o.getClass()) {
      BalanceUpdateResponse that = (BalanceUpdateResponse) o;
      return CommonUtils.safeEquals(fields, that.fields)
          && CommonUtils.safeEquals(balanceElement, that.balanceElement);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { fields, balanceElement });
  }

  @Override
  public String toString() {
    return "BalanceUpdateResponse" +
        " : {" +
        "fields: " + fields +
        ", balanceElement: " + balanceElement +
        "} " + "AdditionalResponseElement{}";
  }

}
