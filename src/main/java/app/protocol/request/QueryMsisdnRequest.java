/*
 * Represents a QUERY_MSISDN request with an empty payload. Reading consumes nothing and writing
 * returns the buffer untouched, so the BaseMessage header alone defines the message.
 */
package app.protocol.request;

import app.codes.MessageType;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;

public class QueryMsisdnRequest extends BaseMessage implements Serializable {
    public QueryMsisdnRequest() {
        super(MessageType.QUERY_MSISDN, false);
    }

    @Override
    public void readPayload(BcdBuffer input) {
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer input) {
        return input;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"QueryMsisdnRequest\" : {}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
