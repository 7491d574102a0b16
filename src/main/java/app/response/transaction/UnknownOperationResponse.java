/*
 * Response for an undefined request code. Its payload is empty, so reading consumes no bytes and
 * writing returns the buffer unchanged.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.model.BcdBuffer;
import app.util.LogUtils;

public class UnknownOperationResponse extends TransactionResponse {
	public UnknownOperationResponse() {
		super(OperationCode.UNDEFINED_REQUEST);
	}

	@Override
	public void readPayload(BcdBuffer buf) {
		// nothing
	}

	@Override
	public BcdBuffer writePayload(BcdBuffer buf) {
		return buf;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The type check comes first, so an empty response of another kind with the same base
		// state is not equal.
		if (!(o instanceof UnknownOperationResponse)) return false;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"UnknownOperationResponse\" : {}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
