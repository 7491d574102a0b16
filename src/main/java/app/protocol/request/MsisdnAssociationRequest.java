/*
 * Carries a session identifier as the entire payload of an MSISDN_INFO message, built as a
 * non-response. readPayload and writePayload move the raw identifier bytes through the shared
 * buffer with no length prefix. Equality, hashing and the JSON-like string each combine the
 * identifier with the BaseMessage state.
 */
package app.protocol.request;

import app.codec.HexUtils;
import app.codes.MessageType;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public class MsisdnAssociationRequest extends BaseMessage implements Serializable {
    public byte[] sessionId;

    public MsisdnAssociationRequest() {
        super(MessageType.MSISDN_INFO, false);
    }

    @Override
    public void readPayload(BcdBuffer input) {
        // The payload has no length field, so the reader always takes exactly 32 bytes. A sender
        // must therefore supply a 32-byte identifier for the message to read back the same.
        sessionId = new byte[32];
        input.buffer.get(sessionId);
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer input) {
        // Writes the array exactly as held. updateXHeaderFlag has already rejected a null
        // identifier.
        input.buffer.put(sessionId);
        return input;
    }

    @Override
    public void updateXHeaderFlag() {
        // A missing identifier fails here, before the base class updates its header flag.
        if (sessionId == null) throw new IllegalStateException("Session ID cannot be null");
        super.updateXHeaderFlag();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MsisdnAssociationRequest)) return false;
        if (!super.equals(o)) return false;
        MsisdnAssociationRequest that = (MsisdnAssociationRequest) o;
        return Arrays.equals(sessionId, that.sessionId);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(sessionId);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"MsisdnAssociation\" : { \"sessionID\" : \"").append(HexUtils.hexDump(sessionId)).append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
