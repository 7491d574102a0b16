/*
 * Carries the reply to an MSISDN query as a single long written straight after the message header.
 * The number starts at -1, and updateXHeaderFlag refuses any value of zero or below before the
 * parent sets its flag. Equality and hashing use only the number.
 */
package app.protocol.response;

import app.codes.MessageType;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public class QueryMsisdnResponse extends BaseMessage implements Serializable {

  /**
   * The -1 start marks the number as not yet set, so an unfilled reply fails the header-flag
   * check.
   */
  public long msisdn = -1;

  public QueryMsisdnResponse() {
    super(MessageType.QUERY_MSISDN, true);
  }

  @Override
  public void readPayload(BcdBuffer src) {
    msisdn = src.readLong();
  }

  @Override
  public BcdBuffer writePayload(BcdBuffer dst) {
    dst.buffer.putLong(msisdn);
    return dst;
  }

  @Override
  public void updateXHeaderFlag() {
    if (msisdn <= 0L) {
      throw new IllegalStateException("MSISDN is not valid");
    }
    super.updateXHeaderFlag();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof QueryMsisdnResponse)) return false;

    QueryMsisdnResponse that = (QueryMsisdnResponse) o;

    return msisdn == that.msisdn;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{msisdn});
  }

  @Override
  public String toString() {
    return "{\"QueryMsisdnResponse\" : {\"msisdn\" : \"" + msisdn + "\"}, " + super.toString() + '}';
  }
}
