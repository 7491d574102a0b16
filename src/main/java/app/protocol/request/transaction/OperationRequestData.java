/*
 * Base of every transaction operation payload. Each one starts with a common header: the MSISDN as
 * a long, a six-width BCD PIN and a one-byte operation code. parse reads that header, picks the
 * concrete subclass from the code, copies the header values in and lets the subclass readFields
 * consume the rest. write runs the subclass prepare hook, emits the same header from the fields
 * set here, then hands the buffer to writeFields. Subclasses build their equals and hashCode on
 * the msisdn, pin and operation comparison defined here.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.io.Serializable;
import java.util.Arrays;

public abstract class OperationRequestData implements Serializable {
    /**
     * Fixed per subclass through its constructor and written as the operation byte. parse never
     * reads it back into this field.
     */
    public final OperationCode operation;
    public long msisdn;
    public String pin;

    public OperationRequestData(OperationCode operation) {
        this.operation = operation;
    }

    /**
     * The header is consumed before any object exists, so its values are held in locals and
     * assigned once the subclass is known.
     */
    public final static OperationRequestData parse(BcdBuffer bcdBuffer) {
        long msisdn = bcdBuffer.readLong();
        String pin = bcdBuffer.readBcd(6);
        OperationCode operationCode = OperationCode.fromCode(bcdBuffer.readByte());
        OperationRequestData message;
        // Dispatch on the operation's position in OperationCode
        switch (operationCode.ordinal()) {
            case 0:
                message = new BalanceCheckRequest();
                break;
            case 1:
                message = new CustomerKycRequest();
                break;
            case 2:
                message = new SendMoneyRequest();
                break;
            case 3:
                message = new WithdrawFromAgentRequest();
                break;
            case 4:
                message = new BuyGoodsRequest();
                break;
            case 5:
                message = new PayBillRequest();
                break;
            case 6:
                message = new PayPersonRequest();
                break;
            case 7:
                message = new BuyAirtimeRequest();
                break;
            case 8:
                message = new WithdrawFromAtmRequest();
                break;
            case 9:
                message = new SearchTransactionRequest();
                break;
            case 10:
                message = new ChangePinRequest();
                break;
            case 11:
                message = new ChangeLanguageRequest();
                break;
            case 12:
                message = new ReverseTransactionRequest();
                break;
            default:
                message = null;
        }
        // Codes whose position has no case, 13 and above, end here. The message reports the
        // operation's wire code in hex.
        if (message == null) {
            String msg = String.format("Request for Transaction Operation (0x%X) is NOT supported", operationCode.code);
            throw new UnsupportedOperationException(msg);
        }
        // Header values are set before readFields, so a subclass reader may rely on msisdn and pin
        // already being filled.
        message.msisdn = msisdn;
        message.pin = pin;
        message.readFields(bcdBuffer);
        return message;
    }

    public abstract void readFields(BcdBuffer input);

    /**
     * prepare runs before anything is written, letting a subclass fill defaults that writeFields
     * then emits. The header order here must match the reads in parse.
     */
    public final BcdBuffer write(BcdBuffer input) {
        prepare();
        input.buffer.putLong(msisdn);
        input.writeBcd(6, pin);
        input.buffer.put(operation.code);
        return writeFields(input);
    }

    public abstract BcdBuffer writeFields(BcdBuffer input);

    /**
     * Does nothing by default. PayBillRequest overrides it to replace a null rechargedMsisdn with
     * an empty string.
     */
    public void prepare() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OperationRequestData)) return false;
        OperationRequestData that = (OperationRequestData) o;
        return msisdn == that.msisdn &&
                CommonUtils.equalsNullable(pin, that.pin) &&
                operation == that.operation;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{msisdn, pin, operation});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"OperationRequestData\" : {\"msisdn\": \"").append(msisdn)
                .append("\", \"pin\" : \"").append(pin == null ? "<null>" : "<pin>")
                .append("\", \"operation\" : \"").append(operation).append("\"}}");
        return sb.toString();
    }
}
