/*
 * Represents a buy-goods transaction response that carries only the common header. Its payload
 * methods read and write nothing, and equality and hashing come entirely from TransactionResponse.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.model.BcdBuffer;

public class BuyGoodsResponse extends TransactionResponse {

  public BuyGoodsResponse() {
    super(OperationCode.BUY_GOODS);
  }

  @Override
  public void readPayload(BcdBuffer from) { }

  @Override
  public BcdBuffer writePayload(BcdBuffer buffer) {
    return buffer;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BuyGoodsResponse)) return false;
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public String toString() {
    return "{\"BuyGoodsResponse\" : {}, " + super.toString() + '}';
  }
}
