/*
 * Holds one currency's four balances with value-based equality: the currency is compared by enum
 * identity and each balance through CommonUtils.decimalEquals, while hashCode passes the same
 * balances through CommonUtils.decimalHashKey.
 */
package app.model;

import app.codes.Currency;
import app.config.CommonUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Holds the balances of an account for one currency.
*/
public class BalanceElement implements Serializable {
    
    /**
     * The currency for this element
     */
    public Currency currency;
    
    /**
     * The available balance
     */
    public BigDecimal availableBalance;
    
    /**
     * The current balance
     */
    public BigDecimal currentBalance;
    
    /**
     * The reserved balance
     */
    public BigDecimal reservedBalance;
    
    /**
     * The uncleared balance
     */
    public BigDecimal unclearedBalance;
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof BalanceElement)) {
            return false;
        } else {
            final BalanceElement that = (BalanceElement) obj;
            // Stops at the first differing field; because the type check uses instanceof, an
            // instance of a subclass can compare equal to a plain BalanceElement.
            return (this.currency != that.currency) ? false :
                   (!CommonUtils.decimalEquals(this.availableBalance, that.availableBalance)) ? false :
                   (!CommonUtils.decimalEquals(this.currentBalance, that.currentBalance)) ? false :
                   (!CommonUtils.decimalEquals(this.reservedBalance, that.reservedBalance)) ? false :
                   (!CommonUtils.decimalEquals(this.unclearedBalance, that.unclearedBalance)) ? false :
                   true;
        }
    }
    
    @Override
    public int hashCode() {
      // Hashes the same five fields that equals compares, each balance mapped by decimalHashKey to
      // stay consistent with decimalEquals; a field added to one method must be added to the
      // other. Arrays.hashCode accepts null elements.
      return Arrays.hashCode(new Object[] {
          currency,
          CommonUtils.decimalHashKey(availableBalance),
          CommonUtils.decimalHashKey(currentBalance),
          CommonUtils.decimalHashKey(reservedBalance),
          CommonUtils.decimalHashKey(unclearedBalance)
      });
    }
    
    @Override
    public String toString() {
        // Null fields print as the text null through the %s format.
        return String.format("BalanceElement : {"
                + "currency : %s, "
                + "availableBalance : %s, "
                + "currentBalance : %s, "
                + "reservedBalance : %s, "
                + "unclearedBalance : %s "
                + "}",
                currency,
                availableBalance,
                currentBalance,
                reservedBalance,
                unclearedBalance);
    }
    
}
