/*
 * Wraps a single transaction response as the payload of a payment transaction message and adds no
 * bytes of its own. Decoding and encoding are both delegated to TransactionResponse.
 */
package app.response.transaction;

import app.codes.MessageType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;
import app.util.LogUtils;
import java.io.Serializable;
import java.util.Arrays;

public class PaymentTransactionResponse extends BaseMessage implements Serializable {
	public TransactionResponse responseData;

	public PaymentTransactionResponse() {
		super(MessageType.PAYMENT_TRANSACTION, true);
	}

	@Override
	public void readPayload(BcdBuffer buf) {
		responseData = TransactionResponse.parseResponse(buf);
	}

	@Override
	public BcdBuffer writePayload(BcdBuffer buf) {
		// Relies on updateXHeaderFlag having run first, since that is where a null responseData is
		// rejected.
		return responseData.writeTo(buf); // Null check is in updateXHeaderFlag
	}

	@Override
	public void updateXHeaderFlag() {
		if (responseData == null) {
			throw new IllegalStateException("No transaction responseData specified");
		}
		super.updateXHeaderFlag();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Only responseData is compared and hashed, so base message state takes no part. Because
		// the check uses instanceof, subclasses can compare equal.
		if (!(o instanceof PaymentTransactionResponse)) return false;
		PaymentTransactionResponse that = (PaymentTransactionResponse) o;
		return CommonUtils.safeEquals(responseData, that.responseData);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {responseData});
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"TransactionBaseResponse\" : {");
		s.append("\"responseData\" : \"").append(responseData).append("\"");
		s.append("}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
