/*
 * Balance-check operation whose only field is an account identifier, which may be absent,
 * following the common operation header.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

public class BalanceCheckRequest extends OperationRequestData {
    public String accountId;

    public BalanceCheckRequest() {
        super(OperationCode.BALANCE_CHECK);
    }

    public BalanceCheckRequest(String accountId) {
        this();
        this.accountId = accountId;
    }

    @Override
    public void readFields(BcdBuffer input) {
        // The account id is read only when bytes remain, so a message that ends right after the
        // header leaves accountId null.
        if (input.hasRemaining()) {
            accountId = input.readString();
        }
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        // Always written, unlike the reader, which treats the field as optional.
        input.writeString(accountId);
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BalanceCheckRequest)) return false;
        if (!super.equals(o)) return false;
        BalanceCheckRequest that = (BalanceCheckRequest) o;
        return CommonUtils.equalsNullable(accountId, that.accountId);
    }

    @Override
    public int hashCode() {
        // accountId is left out of the hash. This still agrees with equals, because equal requests
        // always share the base hash.
        return super.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"BalanceCheckRequest\" : {}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
