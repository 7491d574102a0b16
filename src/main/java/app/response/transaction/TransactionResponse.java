/*
 * Defines the common header of transaction responses and the dispatch that turns a buffer into the
 * right subclass. A header is an operation code byte, a transaction ID string, a flag byte holding
 * successful and authorized, and a result code string. Subclasses add a payload through
 * readPayload and writePayload. writeTo and parseResponse follow the same order, and both handle
 * the payload only when successful is set, so a failed response carries the header alone.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public abstract class TransactionResponse implements Serializable {

    /**
     * Each subclass fixes this at construction, and it is written as the first byte so that
     * parseResponse can pick the class before reading anything else.
     */
    public final OperationCode type;

    public String transactionID, resultCode;

    public boolean authorized, successful;

    public TransactionResponse(OperationCode type) {
        super();
        this.type = type;
    }


    abstract public void readPayload(BcdBuffer from);

    abstract public BcdBuffer writePayload(BcdBuffer buffer);

    /**
     * The default accepts everything; subclasses override it to reject incomplete state.
     */
    public void validate() {
    }


    public BcdBuffer writeTo(BcdBuffer buffer) {
        // Validating first means an invalid response throws before any byte is written into the
        // buffer.
        validate();

        byte operationCode = type.code;
        buffer.buffer.put(operationCode);

        buffer.writeString(transactionID);

        // successful is bit 0 and authorized is bit 1, so both set gives 3 and authorized alone
        // gives 2.
        int mask = 0;
        if (successful) mask |= 1;
        if (authorized) mask |= 2;
        byte flags = (byte) (mask & 0xFF);
        buffer.buffer.put(flags);

        buffer.writeString(resultCode);

        // An unsuccessful response ends after the result code, and parseResponse skips the payload
        // on the same condition.
        if (successful)
            return writePayload(buffer);

        return buffer;
    }

    static public final TransactionResponse parseResponse(BcdBuffer from) {
        // A null buffer returns null instead of throwing.
        if (from == null)
            return null;

        TransactionResponse response;
        byte code = from.readByte();
        OperationCode operationCode = OperationCode.fromCode(code);

        // Each listed operation code maps to one subclass. Any code without a case here reaches
        // default and ends in an UnsupportedOperationException that shows the code in hex.
        switch (operationCode) {
            case BALANCE_CHECK:
                response = new BalanceCheckResponse();
                break;
            case CUSTOMER_KYC:
                response = new CustomerKYCResponse();
                break;
            case SEND_MONEY:
                response = new SendMoneyResponse();
                break;
            case WITHDRAW_FROM_AGENT:
                response = new WithdrawFromAgentResponse();
                break;
            case BUY_GOODS:
                response = new BuyGoodsResponse();
                break;
            case PAY_BILL:
                response = new PayBillResponse();
                break;
            case PAY_PERSON:
                response = new PayPersonResponse();
                break;
            case BUY_AIRTIME:
                response = new BuyAirtimeResponse();
                break;
            case WITHDRAW_FROM_ATM:
                response = new WithdrawFromAtmResponse();
                break;
            case SEARCH_TRANSACTION:
                response = new SearchTransactionResponse();
                break;
            case CHANGE_PIN:
                response = new ChangePinResponse();
                break;
            case CHANGE_LANGUAGE:
                response = new ChangeLanguageResponse();
                break;
            case REVERSE_TRANSACTION:
                response = new ReverseTransactionResponse();
                break;
            case UNDEFINED_REQUEST:
                response = new UnknownOperationResponse();
                break;
            default:
                response = null;
                break;
        }
        if (response == null) {
            String hex = String.format("Response for Transaction Operation (0x%X) is NOT supported", operationCode.code);
            throw new UnsupportedOperationException(hex);
        }


        // Header fields are read in the order writeTo writes them, and the flags use the same
        // bits: 0x1 for successful and 0x2 for authorized.
        response.transactionID = from.readString();
        byte flags = from.readByte();
        response.successful = BaseMessage.hasFlag(flags, 0x1);
        response.authorized = BaseMessage.hasFlag(flags, 0x2);
        response.resultCode = from.readString();

        if (response.successful) {
            response.readPayload(from);
        }

        return response;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses instanceof, so subclasses call this method for the header comparison and
        // then add their own checks.
        if (!(o instanceof TransactionResponse)) return false;
        TransactionResponse that = (TransactionResponse) o;
        return authorized == that.authorized
                && successful == that.successful
                && type == that.type
                && CommonUtils.equalsNullable(transactionID, that.transactionID)
                && CommonUtils.equalsNullable(resultCode, that.resultCode);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { type, transactionID, authorized, successful, resultCode });
    }

    @Override
    public String toString() {
        return "{\"OperationResponseData\" : {\"responseData\" : \"" + type + "\", \"transactionID\" : \"" + transactionID + "\", \"authorized\" : \"" + authorized + "\", \"successful\" : \"" + successful + "\", \"resultCode\" : \"" + resultCode + "\"}";
    }
}
