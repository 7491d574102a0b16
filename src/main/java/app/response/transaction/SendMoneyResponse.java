/*
 * Transaction response for sending money, with an empty payload. Nothing is read or written, so
 * its identity comes from TransactionResponse alone.
 */
package app.response.transaction;

import app.codes.OperationCode;
import app.model.BcdBuffer;
import app.util.LogUtils;

public class SendMoneyResponse extends TransactionResponse {
	public SendMoneyResponse() {
		super(OperationCode.SEND_MONEY);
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
		// After the type check, equality and hashing are exactly those of TransactionResponse.
		if (!(o instanceof SendMoneyResponse)) return false;
		SendMoneyResponse that = (SendMoneyResponse) o;
		return super.equals(that);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"SendMoneyResponse\" : {}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
