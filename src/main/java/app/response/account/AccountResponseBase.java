/*
 * Defines the serializable base for account responses and its nested Options set, which packs five
 * boolean choices into one byte and unpacks them again. toByte and fromByte use the same bit
 * positions, so a value written by one reads back unchanged through the other.
 */
package app.response.account;

import java.io.Serializable;
import java.util.Arrays;

public abstract class AccountResponseBase implements Serializable {

  public static class Options implements Serializable {
    public boolean pin, charges, nameResolution, overdraft, balance;

    /**
     * Each flag sets its own bit, from pin at bit 0 to balance at bit 4; for example, pin plus
     * balance gives 0b0001_0001, which is 0x11. The upper three bits always stay zero.
     */
    public byte toByte() {
      int mask = 0;
      if (pin) mask |= 0b0000_0001;
      if (charges) mask |= 0b0000_0010;
      if (nameResolution) mask |= 0b0000_0100;
      if (overdraft) mask |= 0b0000_1000;
      if (balance) mask |= 0b0001_0000;
      return (byte) (mask & 0xFF);
    }

    /**
     * Overwrites all five fields from the byte and returns this for chaining; bits 5 to 7 are
     * ignored.
     */
    public Options fromByte(byte b) {
      pin = (b & 0b0000_0001) != 0;
      charges = (b & 0b0000_0010) != 0;
      nameResolution = (b & 0b0000_0100) != 0;
      overdraft = (b & 0b0000_1000) != 0;
      balance = (b & 0b0001_0000) != 0;
      return this;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o != null && getClass() == o.getClass()) {
        Options options = (Options) o;
        return pin == options.pin
            && charges == options.charges
            && nameResolution == options.nameResolution
            && overdraft == options.overdraft
            && balance == options.balance;
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(new Object[] { pin, charges, nameResolution, overdraft, balance });
    }

    @Override
    public String toString() {
      return "{\"options\" : " + "{pin=" + pin + ", charges=" + charges + ", nameResolution=" + nameResolution + ", overdraft=" + overdraft + ", balance=" + balance + '}';
    }

  }

}
