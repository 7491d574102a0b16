/*
 * Wraps one unauthenticated request body, whose payload is a query-type byte followed by the
 * body's own encoding. Reading picks the body class from that byte and lets it decode the rest,
 * and writing emits the type byte and then hands the buffer to the body. updateXHeaderFlag refuses
 * to run until a body is attached, and equality and hashing depend only on the body.
 */
package app.protocol.transaction;

import app.codes.MessageType;
import app.codes.QueryType;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public class UnauthenticatedTransactionBaseRequest extends BaseMessage implements Serializable {

  public UnauthenticatedOperationRequestData requestData;

  public UnauthenticatedTransactionBaseRequest() {
    super(MessageType.UNAUTHENTICATED_TRANSACTION, false);
  }

  @Override
  public void readPayload(BcdBuffer src) {
    // Query Type - 1 byte
    QueryType queryType = QueryType.fromCode(src.readByte());

    UnauthenticatedOperationRequestData pdu = null;
    // Only customer name search and transaction details are mapped; any other query type leaves
    // pdu null and is rejected below, with its code shown in hex.
    switch (queryType) {
      case CUSTOMER_NAME_SEARCH:
        pdu = new CustomerNameSearchRequest();
        break;
      case TRANSACTION_DETAILS:
        pdu = new TransactionDetailsRequest();
        break;
    }

    if (pdu == null) {
      throw new UnsupportedOperationException(String.format("Request for Unauthenticated Transaction Operation (0x%X) is NOT supported", queryType.code));
    }

    pdu.decode(src);

    // Assigned only after decode returns, so a failed decode leaves the previous body in place.
    requestData = pdu;
  }

  @Override
  public BcdBuffer writePayload(BcdBuffer dst) {
    dst.buffer.put(requestData.operation.code);
    return requestData.encode(dst);
  }

  @Override
  public void updateXHeaderFlag() {
    if (requestData == null) {
      throw new IllegalStateException("No transaction requestData specified");
    }
    super.updateXHeaderFlag();
  }

  public UnauthenticatedTransactionBaseRequest(UnauthenticatedOperationRequestData requestData) {
    super(MessageType.UNAUTHENTICATED_TRANSACTION, false);
    this.requestData = requestData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof UnauthenticatedTransactionBaseRequest)) return false;

    UnauthenticatedTransactionBaseRequest that = (UnauthenticatedTransactionBaseRequest) o;

    return requestData.equals(that.requestData);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{requestData});
  }

  @Override
  public String toString() {
    return "{\"UnauthenticatedTransactionBaseRequest\" : {\"requestData\" : \"" + requestData + "\"}, " + super.toString() + '}';
  }
}
