/*
 * Carries the reply to a start or complete operation message: a flag byte, a session id, a result
 * code, up to four optional account sections and, when the reply is successful, a transaction
 * response. The flag byte in header decides which sections exist. readPayload reads the flag byte
 * first and then only the sections it marks, and writePayload emits the same sections in the same
 * order, so the two methods must change together. updateXHeaderFlag must run before writing,
 * because it rejects a missing responseData and copies successful2 into the pin bit.
 */
package app.response.transaction;

import app.codes.MessageType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.response.account.AccountResponseBase;
import app.response.account.BalanceUpdateResponse;
import app.response.account.ChargesResponse;
import app.response.account.NameResolutionResponse;
import app.response.account.OverdraftResponse;
import app.sms.securechannel.BaseMessage;
import app.util.LogUtils;
import java.io.Serializable;
import java.util.Arrays;

public class OperationResponse extends BaseMessage implements Serializable {
    /**
     * Flag byte model: its pin bit doubles as the success flag, and its charges, nameResolution,
     * overdraft and balance bits each mark one optional section.
     */
    public final AccountResponseBase.Options header = new AccountResponseBase.Options();

    public String sessionId;
    public String resultCode2;
    public boolean successful2;

    public ChargesResponse charges;
    public NameResolutionResponse nameResolution;
    public OverdraftResponse overdraft;
    public BalanceUpdateResponse balance;
    public TransactionResponse responseData;

    public OperationResponse() {
        super(MessageType.START_OPERATION, true);
    }

    /**
     * For COMPLETE_OPERATION
     */
    public OperationResponse(boolean isComplete) {
        super(isComplete ? MessageType.COMPLETE_OPERATION : MessageType.START_OPERATION, true);
    }

    @Override
    public void readPayload(BcdBuffer buf) {
        header.fromByte(buf.readByte());
        // Success has no field of its own on the wire; it is taken from the pin bit of the flag
        // byte just read.
        successful2 = header.pin;

        sessionId = buf.readString();
        resultCode2 = buf.readString();

        // Each optional section is read only if its flag is set, always in the order charges,
        // nameResolution, overdraft, balance; fields for absent sections stay null.
        if (header.charges) {
            charges = new ChargesResponse();
            charges.readFrom(buf);
        }
        if (header.nameResolution) {
            nameResolution = new NameResolutionResponse();
            nameResolution.readFrom(buf);
        }
        if (header.overdraft) {
            overdraft = new OverdraftResponse();
            overdraft.readFrom(buf);
        }
        if (header.balance) {
            final BalanceUpdateResponse b = balance = new BalanceUpdateResponse();
            b.readFrom(buf);
        }

        // On failure no transaction bytes are read, because parseResponse gets null rather than
        // the buffer.
        if (successful2) {
            responseData = TransactionResponse.parseResponse(buf);
        } else {
            responseData = TransactionResponse.parseResponse(null);
        }
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer buf) {
        final byte flags = header.toByte();
        buf.buffer.put(flags);

        buf.writeString(sessionId);
        buf.writeString(resultCode2);

        // Sections follow the same order as readPayload. A set flag with a null field fails at the
        // validate call, so the caller must set these flags to match the fields it fills.
        if (header.charges) {
            final ChargesResponse charges = this.charges;
            charges.validate();

            // Charges are written inline as the currency code byte, then the amount, while reading
            // goes through ChargesResponse.readFrom, so the two layouts must agree for a round
            // trip.
            buf.buffer.put(charges.currency.code);
            buf.writeAmount(charges.chargeAmount);
        }
        if (header.nameResolution) {
            final NameResolutionResponse nameResolution = this.nameResolution;
            nameResolution.validate();
            nameResolution.writeTo(buf);
        }
        if (header.overdraft) {
            final OverdraftResponse overdraft = this.overdraft;
            overdraft.validate();
            overdraft.writeTo(buf);
        }
        if (header.balance) {
            final BalanceUpdateResponse balance = this.balance;
            balance.validate();
            balance.writeTo(buf);
        }

        // A failed reply ends after the optional sections, matching readPayload, which takes
        // nothing more from the buffer in that case.
        if (successful2) {
            return responseData.writeTo(buf); // Null check is in updateXHeaderFlag
        } else {
            return buf;
        }
    }

    @Override
    public void updateXHeaderFlag() {
        if (responseData == null) {
            throw new IllegalStateException("No transaction responseData specified");
        }

        // The pin bit is overwritten here, so a value set directly on header.pin does not survive
        // a flag update.
        header.pin = successful2;
        super.updateXHeaderFlag();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals an
        // OperationResponse.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        OperationResponse that = (OperationResponse) o;
        return successful2 == that.successful2 &&
                CommonUtils.safeEquals(header, that.header) &&
                CommonUtils.safeEquals(sessionId, that.sessionId) &&
                CommonUtils.safeEquals(resultCode2, that.resultCode2) &&
                CommonUtils.safeEquals(responseData, that.responseData) &&
                CommonUtils.safeEquals(charges, that.charges) &&
                CommonUtils.safeEquals(nameResolution, that.nameResolution) &&
                CommonUtils.safeEquals(overdraft, that.overdraft) &&
                CommonUtils.safeEquals(balance, that.balance);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{super.hashCode(), header, sessionId, resultCode2, responseData, successful2, charges, nameResolution, overdraft, balance});
    }

    @Override
    public String toString() {
        // The label prefix comes from the message type; for example, COMPLETE_OPERATION gives
        // CompleteOperationResponse.
        final StringBuilder s = LogUtils.start("{\"").append(messageType.equals(MessageType.COMPLETE_OPERATION)?"Complete":"Start").append("OperationResponse\" : {");
        s.append(header);
        s.append(", \"successful\": ").append(successful2);
        s.append(", \"sessionID\": '");
        LogUtils.appendField(s, sessionId, '\'', ", \"resultCode\": '");
        LogUtils.appendField(s, resultCode2, '\'', ", \"charges\": ");
        s.append(charges);
        s.append(", \"nameResolution\": ").append(nameResolution);
        s.append(", \"overdraft\": ").append(overdraft);
        s.append(", \"balance\": ").append(balance);
        s.append(", \"responseData\": ").append(responseData);
        s.append("} ");
        return s.append(super.toString()).toString();
    }

    public String getSessionId() {
        return sessionId;
    }
}
