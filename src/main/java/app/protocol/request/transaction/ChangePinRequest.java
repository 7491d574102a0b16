/*
 * PIN-change operation whose payload is the new PIN. It is stored in the same
 * readBcd(6)/writeBcd(6) form that OperationRequestData uses for the current PIN.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.util.Arrays;

public class ChangePinRequest extends OperationRequestData {
    public String newPin;

    public ChangePinRequest() {
        super(OperationCode.CHANGE_PIN);
    }

    @Override
    public void readFields(BcdBuffer input) {
        // Uses the same BCD width, 6, as the header PIN, so both PINs occupy matching fields on
        // the wire.
        newPin = input.readBcd(6);
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        input.writeBcd(6, newPin);
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChangePinRequest)) return false;
        if (!super.equals(o)) return false;
        ChangePinRequest that = (ChangePinRequest) o;
        return CommonUtils.safeEquals(newPin, that.newPin);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{super.hashCode(), newPin});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only whether a new PIN is present, never its digits.
        sb.append("{\"ChangePinRequest\" : {\"newSecurityCredential\" : \"").append(newPin == null ? "<null>" : "<newPin>").append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
