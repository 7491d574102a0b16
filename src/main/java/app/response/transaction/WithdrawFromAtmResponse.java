/*
 * Response for a withdrawal from an ATM. It has no payload bytes, so its read and write steps are
 * no-ops and it relies on TransactionResponse for the rest.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.model.BcdBuffer;
import app.util.LogUtils;

public class WithdrawFromAtmResponse extends TransactionResponse {
	public WithdrawFromAtmResponse() {
		super(OperationCode.WITHDRAW_FROM_ATM);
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
		// The instanceof check keeps it apart from other empty responses before deferring to
		// TransactionResponse.
		if (!(o instanceof WithdrawFromAtmResponse)) return false;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"WithdrawFromAtmResponse\" : {}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
