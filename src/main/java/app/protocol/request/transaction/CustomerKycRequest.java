/*
 * KYC operation with no fields of its own. Reading and writing add nothing after the common
 * header, and equality and hashing defer to OperationRequestData. Two requests therefore match
 * when their msisdn, pin and operation do.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.model.BcdBuffer;

public class CustomerKycRequest extends OperationRequestData {
    public CustomerKycRequest() {
        super(OperationCode.CUSTOMER_KYC);
    }

    @Override
    public void readFields(BcdBuffer input) {
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomerKycRequest)) return false;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"CustomerKYCRequest\" : {}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
