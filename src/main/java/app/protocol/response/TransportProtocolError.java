/*
 * Carries a protocol error reply as one byte naming the message type that failed, followed by one
 * byte for the error code. readPayload and writePayload keep that two-byte order, and
 * updateXHeaderFlag refuses to proceed until faultCode is set.
 */
package app.protocol.response;

import app.codes.ErrorCode;
import app.codes.MessageType;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public class TransportProtocolError extends BaseMessage implements Serializable {

  // the type of messageType that triggered the fault
  public byte faultyMessageType;
  /**
   * Resolved from its byte by a linear search over the ErrorCode values; stays null until it is
   * decoded or assigned.
   */
  public ErrorCode faultCode;

  public TransportProtocolError() {
    super(MessageType.ERROR, true);
  }

  @Override
  public void readPayload(BcdBuffer src) {
    faultyMessageType = src.readByte();

    byte code = src.readByte();
    // A byte that matches no constant's code falls through the loop and throws LOOKUP_ERROR, so a
    // read that returns normally always leaves faultCode set.
    for (ErrorCode errorCode : ErrorCode.values()) {
      if (errorCode.code == code) {
        faultCode = errorCode;
        return;
      }
    }
    throw ErrorCode.LOOKUP_ERROR;
  }

  @Override
  public BcdBuffer writePayload(BcdBuffer dst) {
    dst.buffer.put(faultyMessageType);
    dst.buffer.put(faultCode.code);
    return dst;
  }

  @Override
  public void updateXHeaderFlag() {
    if (faultCode == null) {
      throw new IllegalStateException("SMS Fault Code has not been filled");
    }
    super.updateXHeaderFlag();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TransportProtocolError)) return false;

    TransportProtocolError that = (TransportProtocolError) o;

    if (faultyMessageType != that.faultyMessageType) return false;
    return faultCode == that.faultCode;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{faultyMessageType, faultCode});
  }

  @Override
  public String toString() {
    return "{\"TransportProtocolError\" : {\"faultyMessageType\" : \"" + faultyMessageType +
        "\", \"faultCode\" : \"" + faultCode + "\"}, " + super.toString() + '}';
  }
}
