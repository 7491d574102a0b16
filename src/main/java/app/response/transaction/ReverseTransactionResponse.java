/*
 * Transaction response for a reversal. Its payload is a single status string, read and written
 * with the buffer's string encoding.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import java.util.Arrays;

public class ReverseTransactionResponse extends TransactionResponse {
	public String transactionStatus;
	
	public ReverseTransactionResponse() {
		super(OperationCode.REVERSE_TRANSACTION);
	}
	
	@Override
	public void readPayload(BcdBuffer buf) {
		transactionStatus = buf.readString();
	}

	@Override
	public BcdBuffer writePayload(BcdBuffer buf) {
		// Must stay in step with readPayload: one string and nothing else.
		buf.writeString(transactionStatus);
		return buf;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ReverseTransactionResponse)) return false;
		// Equality needs the TransactionResponse state to match as well as the status, and
		// hashCode folds in super.hashCode to stay consistent with that.
		if (!super.equals(o)) return false;
		ReverseTransactionResponse that = (ReverseTransactionResponse) o;
		return CommonUtils.safeEquals(transactionStatus, that.transactionStatus);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {super.hashCode(), transactionStatus});
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"ReverseTransactionResponse\" : {\"transactionStatus\" : \"").append(transactionStatus).append("\"}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
