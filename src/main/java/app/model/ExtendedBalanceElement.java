/*
 * Carries one currency's four balances plus the account name and number, and nests a set of
 * presence flags decoded from a single byte. Equality and hashing cover every field: the currency
 * by enum identity, the balances through CommonUtils decimal helpers and the two strings through
 * CommonUtils.safeEquals. The nested BalanceFlags maps five bits of a mask to booleans, and its
 * constructor applies a default mask, so a new instance is usable before setFlags is called.
 */
package app.model;

import app.codes.Currency;
import app.config.CommonUtils;
import app.util.LogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Holds the balances of an account for one currency, together with the
 * account name and number.
 */
public class ExtendedBalanceElement implements Serializable {
    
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
    
    /**
     * The account name
     */
    public String accountName;
    
    /**
     * The account number
     */
    public String accountNumber;
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ExtendedBalanceElement)) {
            return false;
        } else {
            final ExtendedBalanceElement that = (ExtendedBalanceElement) obj;
            // Checks run in order: enum identity, then the two strings, then the four decimals,
            // returning false at the first mismatch. The instanceof test lets a subclass instance
            // compare equal, unlike the exact-class check in BalanceFlags.
            return (this.currency != that.currency) ? false :
                   (!CommonUtils.safeEquals(this.accountName, that.accountName)) ? false :
                   (!CommonUtils.safeEquals(this.accountNumber, that.accountNumber)) ? false :
                   (!CommonUtils.decimalEquals(this.availableBalance, that.availableBalance)) ? false :
                   (!CommonUtils.decimalEquals(this.currentBalance, that.currentBalance)) ? false :
                   (!CommonUtils.decimalEquals(this.reservedBalance, that.reservedBalance)) ? false :
                   (!CommonUtils.decimalEquals(this.unclearedBalance, that.unclearedBalance)) ? false :
                   true;
        }
    }
    
    @Override
    public int hashCode() {
      // Hashes the seven fields that equals compares, passing balances through decimalHashKey so
      // the hash follows decimalEquals; a field added to equals must be added here.
      // Arrays.hashCode accepts null names or balances.
      return Arrays.hashCode(new Object[] {
          currency,
          CommonUtils.decimalHashKey(availableBalance),
          CommonUtils.decimalHashKey(currentBalance),
          CommonUtils.decimalHashKey(reservedBalance),
          CommonUtils.decimalHashKey(unclearedBalance),
          accountName,
          accountNumber
      });
    }
    
    @Override
    public String toString() {
        return String.format("ExtendedBalanceElement : {" +
                "accountName: %s, " +
                "accountNumber: %s, " +
                "currency : %s, " +
                "availableBalance : %s, " +
                "currentBalance : %s, " +
                "reservedBalance : %s, " +
                "unclearedBalance : %s" +
                "}",
                accountName,
                accountNumber,
                currency,
                availableBalance,
                currentBalance,
                reservedBalance,
                unclearedBalance);
    }
    
    /**
     * Flags telling which balance fields are present.
     */
    public static class BalanceFlags implements Serializable {
        
        /**
         * Each flag is rebuilt from its own bit on every setFlags call, so one mask overwrites all
         * five.
         */
        public boolean hasAccountName;
        public boolean hasAccountNumber;
        public boolean hasAvailableBalance;
        public boolean hasCurrentBalance;
        public boolean hasOtherBalances;
        
        /**
         * 0x07 sets bits 0 to 2: account name, available balance and current balance become true,
         * while account number (bit 4) and other balances (bit 3) stay false.
         */
        public BalanceFlags() {
            // Default: account name, available and current balance.
            setFlags((byte) 0x00000007);
        }
        
        /**
         * Sets the flags from a bit mask.
         */
        public BalanceFlags setFlags(byte flags) {
            // A set bit switches the expected field on. True is 1.
            this.hasAccountName = ((flags & 0b1) != 0);
            // Account number sits on bit 4 (0x10), above other balances on bit 3; for example a
            // mask of 0x19 (0b11001) turns on account name, other balances and account number and
            // leaves both main balances off. Bits 5 to 7 are ignored.
            this.hasAccountNumber = ((flags & 0b10000) != 0);
            this.hasAvailableBalance = ((flags & 0b10) != 0);
            this.hasCurrentBalance = ((flags & 0b100) != 0);
            this.hasOtherBalances = ((flags & 0b1000) != 0);
            return this;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (null == obj || BalanceFlags.class != obj.getClass()) {
                // Requires the exact class, so a subclass of BalanceFlags never equals a plain
                // instance.
                return false;
            } else {
                final BalanceFlags that = (BalanceFlags) obj;
                return (this.hasAccountName != that.hasAccountName) ? false :
                       (this.hasAccountNumber != that.hasAccountNumber) ? false :
                       (this.hasAvailableBalance != that.hasAvailableBalance) ? false :
                       (this.hasCurrentBalance != that.hasCurrentBalance) ? false :
                       (this.hasOtherBalances != that.hasOtherBalances) ? false :
                       true;
            }
        }
        
        @Override
        public int hashCode() {
            // The booleans are boxed into the array in the same order that equals compares them.
            return Arrays.hashCode(new Object[] {
                hasAccountName,
                hasAccountNumber,
                hasAvailableBalance,
                hasCurrentBalance,
                hasOtherBalances
            });
        }
        
        @Override
        public String toString() {
            // Builds a JSON-like fields entry listing each flag as name=value through the LogUtils
            // helpers.
            return LogUtils.p(LogUtils.s("{\"fields\" : \"accName=").append(hasAccountName)
                .append(", accNumber=").append(hasAccountNumber)
                .append(", availBalance=").append(hasAvailableBalance)
                .append(", currBalance=").append(hasCurrentBalance)
                .append(", otherBalances="),
                hasOtherBalances, "\"}");
        }
        
    }
    
}
