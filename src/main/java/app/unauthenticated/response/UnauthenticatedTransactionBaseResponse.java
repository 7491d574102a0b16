/*
 * Wraps an unauthenticated transaction reply as a BaseMessage payload. readPayload reads the
 * operation code and picks the matching UnauthenticatedOperationResponseData subclass. It then
 * fills the shared success flag and result code and lets the subclass decode its own fields.
 * writePayload emits the same sequence from responseData. responseData must be set before writing,
 * which updateXHeaderFlag enforces.
 */
package app.unauthenticated.response;

import app.codes.MessageType;
import app.codes.QueryType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;
import app.util.LogUtils;

import java.io.Serializable;
import java.util.Arrays;

public class UnauthenticatedTransactionBaseResponse extends BaseMessage implements Serializable {

    public UnauthenticatedOperationResponseData responseData;

    public UnauthenticatedTransactionBaseResponse() {
        super(MessageType.UNAUTHENTICATED_TRANSACTION, true);
    }

    @Override
    public void readPayload(BcdBuffer buffer) {
        UnauthenticatedOperationResponseData responseData;
        QueryType operation = QueryType.fromCode(buffer.readByte());

        // Maps the operation code to a response type. Any code outside the three handled cases
        // leaves responseData null and ends in an UnsupportedOperationException that names the
        // code in hex.
        switch (operation) {
            case CUSTOMER_NAME_SEARCH:
                responseData = new CustomerNameSearchResponse();
                break;

            case TRANSACTION_DETAILS:
                responseData = new TransactionDetailsResponse();
                break;

            case UNDEFINED_REQUEST:
                responseData = new UnknownUnauthenticatedOperationResponse();
                break;

            default:
                responseData = null;
                break;
        }

        if (responseData == null)
            throw new UnsupportedOperationException(String.format("Response for Unauthenticated Transaction Operation (0x%X) is NOT supported", operation.code));

        // The status byte's low bit marks success. The result code is always read, but subclass
        // fields follow only on success, so a failed reply ends after the result code.
        responseData.successful = hasFlag(buffer.readByte(), 1);
        responseData.resultCode = buffer.readString();
        if (responseData.successful)
            responseData.decodeFields(buffer);
        this.responseData = responseData;
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer buffer) {
        UnauthenticatedOperationResponseData responseData = this.responseData;
        buffer.buffer.put(responseData.operation.code);
        buffer.buffer.put(responseData.successful ? (byte) 0x01 : 0x00);
        buffer.writeString(responseData.resultCode);
        // Mirrors readPayload: operation byte, status 0x01 or 0x00, result code, then the subclass
        // fields only when successful.
        return responseData.successful ? responseData.encodeFields(buffer) : buffer;
    }

    @Override
    public void updateXHeaderFlag() {
        // Rejects a message without data before the base header flag is updated.
        if (this.responseData == null)
            throw new IllegalStateException("No transaction responseData specified");

        super.updateXHeaderFlag();
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Requires the exact class rather than instanceof, so a subclass never compares equal to
        // this type.
        if (o == null || UnauthenticatedTransactionBaseResponse.class != o.getClass())
            return false;

        if (!super.equals(o))
            return false;

        UnauthenticatedTransactionBaseResponse that = (UnauthenticatedTransactionBaseResponse) o;
        return CommonUtils.safeEquals(this.responseData, that.responseData);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{super.hashCode(), this.responseData});
    }

    @Override
    public String toString() {
        StringBuilder b = LogUtils.startBuilder("{\"UnauthenticatedTransactionBaseResponse\" : {");
        b.append("\"responseData\" : \"").append(this.responseData).append("\"");
        b.append("}, ");
        return LogUtils.closeWithChar(b, super.toString(), '}');
    }
}
