/*
 * Carries a customer's first and last name as the payload of a KYC transaction response. The names
 * are written and read as two strings, first name before last name.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.util.Arrays;

public class CustomerKYCResponse extends TransactionResponse {

    public String firstName, lastName;

    public CustomerKYCResponse() {
        super(OperationCode.CUSTOMER_KYC);
    }

    @Override
    public void readPayload(BcdBuffer from) {
        // The read order must match writePayload: first name, then last name.
        firstName = from.readString();
        lastName = from.readString();
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer buffer) {
        buffer.writeString(firstName);
        buffer.writeString(lastName);
        return buffer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CustomerKYCResponse))
            return false;
        CustomerKYCResponse that = (CustomerKYCResponse) o;
        // Only the two names are compared, through equalsNullable. Header fields such as
        // transactionID and the flags take no part, and hashCode uses the same two names so that
        // it stays consistent with equals.
        return CommonUtils.equalsNullable(firstName, that.firstName) && CommonUtils.equalsNullable(lastName, that.lastName);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { firstName, lastName });
    }

    @Override
    public String toString() {
        return "{\"CustomerKYCResponse\" : {\"firstName\" : \"" + firstName + "\", \"lastName\" : \"" + lastName + "\"}, " + super.toString() + '}';
    }
}
