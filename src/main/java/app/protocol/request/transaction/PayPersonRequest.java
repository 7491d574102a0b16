/*
 * Person-to-person payment operation. After the common header it carries the receiver MSISDN as a
 * long, a one-byte currency code, an amount, a network string and a one-byte options field.
 * Reading treats the options byte as optional, while writing always emits it, built from
 * PayPersonRequestOptions. Equality and hashing include the options object along with the other
 * fields.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.math.BigDecimal;
import java.util.Arrays;

public class PayPersonRequest extends OperationRequestData {
    public long receiverMsisdn;
    public Currency currency;
    public BigDecimal amount;
    public String network;
    /**
     * Starts with default options, so a message read without an options byte, or built locally,
     * still has a non-null options object to write and compare.
     */
    public PayPersonRequestOptions options = new PayPersonRequestOptions();

    public PayPersonRequest() {
        super(OperationCode.PAY_PERSON);
    }

    @Override
    public void readFields(BcdBuffer input) {
        receiverMsisdn = input.readLong();
        currency = Currency.fromCode(input.readByte());
        amount = input.readAmount();
        network = input.readString();
        // The options byte is read only if bytes remain. Otherwise the defaults from the field
        // initialiser stay in place.
        if (input.hasRemaining()) {
            byte flags = input.readByte();
            options = new PayPersonRequestOptions(flags);
        }
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        input.buffer.putLong(receiverMsisdn);
        input.buffer.put(currency.code);
        input.writeAmount(amount);
        input.writeString(network);
        // Always writes the byte, as 1 or 0. Any other flag bits a parsed message carried are not
        // written back.
        input.buffer.put((byte) (options.includeWithdrawalFee ? 1 : 0));
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayPersonRequest)) return false;
        if (!super.equals(o)) return false;
        PayPersonRequest that = (PayPersonRequest) o;
        return receiverMsisdn == that.receiverMsisdn &&
                currency == that.currency &&
                CommonUtils.decimalEquals(amount, that.amount) &&
                CommonUtils.equalsNullable(network, that.network) &&
                CommonUtils.safeEquals(options, that.options);
    }

    @Override
    public int hashCode() {
        BigDecimal amountKey = CommonUtils.decimalHashKey(amount);
        // Hashes the decimalHashKey of the amount and the options object, consistent with
        // decimalEquals and the options comparison in equals.
        return Arrays.hashCode(new Object[]{super.hashCode(), receiverMsisdn, currency, amountKey, network, options});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"PayPersonRequest\" : {\"receiverMsisdn\" : \"").append(receiverMsisdn)
                .append("\", \"currency\" : \"").append(currency)
                .append("\", \"amount\" : \"").append(amount)
                .append("\", \"network\" : \"").append(network).append("\"}, ")
                .append("\"options\" : \"").append(options).append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
