/*
 * Holds the options byte of a pay-person request as a single boolean. The byte-taking constructor
 * is used when parsing, and the no-argument constructor gives the defaults.
 */
package app.protocol.request.transaction;

import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public class PayPersonRequestOptions implements Serializable {
    public boolean includeWithdrawalFee;

    public PayPersonRequestOptions() {
    }

    public PayPersonRequestOptions(byte flags) {
        // Only mask 0x1 is checked, through BaseMessage.hasFlag. Any other bits in flags are
        // discarded, since nothing else is stored.
        includeWithdrawalFee = BaseMessage.hasFlag(flags, 0x1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayPersonRequestOptions)) return false;
        PayPersonRequestOptions that = (PayPersonRequestOptions) o;
        return includeWithdrawalFee == that.includeWithdrawalFee;
    }

    @Override
    public int hashCode() {
        // Hashes the single boolean, so equal options, which compare only that boolean, always
        // hash alike.
        return Arrays.hashCode(new Object[]{includeWithdrawalFee});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"PayPersonRequestOptions\" : {\"includeWithdrawalFee\" : \"").append(includeWithdrawalFee).append("\"}");
        return sb.toString();
    }
}
