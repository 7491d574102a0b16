/*
 * Transaction response for a search. It carries whether the found transaction can be reversed,
 * plus its date, amount, currency and addressee. The payload is a flag byte, two decimal values, a
 * currency code byte and two strings, in that order for both reading and writing.
 */
package app.response.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;
import app.util.LogUtils;
import java.math.BigDecimal;
import java.util.Arrays;

public class SearchTransactionResponse extends TransactionResponse {
	public boolean reversible;
	public BigDecimal date;
	public BigDecimal amount;
	public Currency currency;	
	public String addresseeName;
	public String addresseeCode;

	public SearchTransactionResponse() {
		super(OperationCode.SEARCH_TRANSACTION);
	}

	@Override
	public void readPayload(BcdBuffer buf) {
		byte flags = buf.readByte();
		// Reversibility is flag 1 of the leading byte. writePayload emits exactly 1 or 0 here, so
		// it never sets any other bit.
		reversible = BaseMessage.hasFlag(flags, 1);

		// date is read with the same decimal decoding as amount and is held as a BigDecimal.
		date = buf.readAmount();
		amount = buf.readAmount();
		currency = Currency.fromCode(buf.readByte()); 

		addresseeName = buf.readString();
		addresseeCode = buf.readString();
	}

	@Override
	public BcdBuffer writePayload(BcdBuffer buf) {
		byte flags = reversible ? (byte) 1 : (byte) 0;
		buf.buffer.put(flags);

		buf.writeAmount(date);
		buf.writeAmount(amount);
		// currency must be non-null here, because its code is dereferenced.
		buf.buffer.put(currency.code); 

		buf.writeString(addresseeName);
		buf.writeString(addresseeCode);

		return buf;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SearchTransactionResponse)) return false;
		if (!super.equals(o)) return false;
		SearchTransactionResponse that = (SearchTransactionResponse) o;
		return
				reversible == that.reversible &&
				CommonUtils.decimalEquals(date, that.date) &&
				CommonUtils.decimalEquals(amount, that.amount) &&
				currency == that.currency &&
				CommonUtils.equalsNullable(addresseeName, that.addresseeName) &&
				CommonUtils.equalsNullable(addresseeCode, that.addresseeCode);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {super.hashCode(), reversible, CommonUtils.decimalHashKey(date), CommonUtils.decimalHashKey(amount), currency, addresseeName, addresseeCode});
	}

	@Override
	public String toString() {
		final StringBuilder s = LogUtils.start("{\"SearchTransactionResponse\" : {");
		s.append("\"reversible\" : \"").append(reversible).append("\", ");
		s.append("\"date\" : \"").append(date).append("\", ");
		s.append("\"amount\" : \"").append(amount).append("\", ");
		s.append("\"currency\" : \"").append(currency).append("\", ");
		s.append("\"addresseeName\" : \"").append(addresseeName).append("\", ");
		s.append("\"addresseeCode\" : \"").append(addresseeCode).append("\"");
		s.append("}, ");
		return LogUtils.finish(s, super.toString(), '}');
	}
}
