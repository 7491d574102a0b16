/*
 * Abstract base for the bodies carried inside an unauthenticated transaction message, each tagged
 * with a fixed query type. Subclasses supply decode and encode for the bytes after the query-type
 * byte, and equality here compares only that type.
 */
package app.protocol.transaction;

import app.codes.QueryType;
import app.model.BcdBuffer;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base class for all unauthenticated type queries
 */
public abstract class UnauthenticatedOperationRequestData implements Serializable {

  /**
   * Written as the leading byte by the enclosing request, which reads it back to choose the
   * subclass.
   */
  public final QueryType operation;

  public UnauthenticatedOperationRequestData(QueryType operation) {
    this.operation = operation;
  }

  public abstract void decode(BcdBuffer src);

  public abstract BcdBuffer encode(BcdBuffer dst);

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof UnauthenticatedOperationRequestData)) return false;

    UnauthenticatedOperationRequestData that = (UnauthenticatedOperationRequestData) o;

    return operation == that.operation;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{operation});
  }

  @Override
  public String toString() {
    return "{\"UnauthenticatedOperationRequestData\" : {\"operation\" : \"" + operation + "\"}}";
  }
}
