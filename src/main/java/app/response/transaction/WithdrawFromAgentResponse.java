/*
 * Response for a withdrawal through an agent, with an empty payload: readPayload consumes nothing
 * and writePayload returns the buffer as given.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.model.BcdBuffer;
import app.util.LogUtils;

public class WithdrawFromAgentResponse extends TransactionResponse {
	public WithdrawFromAgentResponse() {
		super(OperationCode.WITHDRAW_FROM_AGENT);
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
		// Once the type matches, equality and hashing come from TransactionResponse, so two
		// instances differ only by base state.
		if (!(o instanceof WithdrawFromAgentResponse)) return false;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"WithdrawFromAgentResponse\" : {}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
