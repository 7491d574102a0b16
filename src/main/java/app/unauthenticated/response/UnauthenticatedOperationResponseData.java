/*
 * Common base for the data part of an unauthenticated transaction reply. It holds the operation it
 * answers, a success flag and a result code, plus abstract hooks through which each subclass reads
 * and writes its own fields. UnauthenticatedTransactionBaseResponse fills the three common values
 * itself and calls the hooks only for successful replies.
 */
package app.unauthenticated.response;

import app.codes.QueryType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;

import java.io.Serializable;
import java.util.Arrays;

public abstract class UnauthenticatedOperationResponseData implements Serializable {

    /**
     * Fixed at construction by each subclass. UnauthenticatedTransactionBaseResponse writes its
     * code as the first payload byte.
     */
    public final QueryType operation;
    public boolean successful;
    public String resultCode;

    public UnauthenticatedOperationResponseData(QueryType operation) {
        this.operation = operation;
    }

    /**
     * Implementations must consume exactly the bytes their encodeFields produces, in the same
     * order.
     */
    public abstract void decodeFields(BcdBuffer buffer);

    public abstract BcdBuffer encodeFields(BcdBuffer buffer);

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof UnauthenticatedOperationResponseData))
            return false;

        UnauthenticatedOperationResponseData that = (UnauthenticatedOperationResponseData) o;
        return this.successful == that.successful
                && this.operation == that.operation
                && CommonUtils.equalsNullable(this.resultCode, that.resultCode);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.operation, this.successful, this.resultCode});
    }

    @Override
    public String toString() {
        StringBuilder b = LogUtils.startBuilder("{\"UnauthenticatedOperationResponseData\" : {");
        b.append("\"operation\" : \"").append(this.operation).append("\"");
        b.append(", \"successful\" : \"").append(this.successful).append("\"");
        b.append(", \"resultCode\" : \"");
        return LogUtils.closeWithString(b, this.resultCode, "\"}");
    }
}
