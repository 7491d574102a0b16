/*
 * Payload of a customer name search: just the eight-byte recipient MSISDN that follows the
 * query-type byte written by the enclosing request. The query type is fixed to
 * CUSTOMER_NAME_SEARCH in the constructor.
 */
package app.protocol.transaction;

import app.codes.QueryType;
import app.model.BcdBuffer;

import java.util.Arrays;

public class CustomerNameSearchRequest extends UnauthenticatedOperationRequestData {

  /**
   * The MSISDN of potential recipient
   */
  public long recipientMsisdn;

  public CustomerNameSearchRequest() {
    super(QueryType.CUSTOMER_NAME_SEARCH);
  }

  @Override
  public void decode(BcdBuffer src) {
    recipientMsisdn = src.readLong();
  }

  @Override
  public BcdBuffer encode(BcdBuffer dst) {
    dst.buffer.putLong(recipientMsisdn);
    return dst;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CustomerNameSearchRequest)) return false;
    // Leaves the query-type check to the base class, so equality needs both the same query type
    // and the same MSISDN.
    if (!super.equals(o)) return false;

    CustomerNameSearchRequest that = (CustomerNameSearchRequest) o;

    return recipientMsisdn == that.recipientMsisdn;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{super.hashCode(), recipientMsisdn});
  }

  @Override
  public String toString() {
    return "{\"CustomerNameSearchRequest\" : {\"recipientMsisdn\" : \"" + recipientMsisdn + "\"}, " + super.toString() + '}';
  }
}
