/*
 * Airtime purchase operation. After the common header it carries the receiver MSISDN as a long, a
 * one-byte currency code, an amount and a network name, read and written in that order. Amounts
 * are compared with CommonUtils.decimalEquals and hashed through CommonUtils.decimalHashKey, so
 * equals and hashCode treat them the same way.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.math.BigDecimal;
import java.util.Arrays;

public class BuyAirtimeRequest extends OperationRequestData {
    public long receiverMsisdn;
    public Currency currency;
    public BigDecimal amount;
    public String network;

    public BuyAirtimeRequest() {
        super(OperationCode.BUY_AIRTIME);
    }

    @Override
    public void readFields(BcdBuffer input) {
        receiverMsisdn = input.readLong();
        currency = Currency.fromCode(input.readByte());
        amount = input.readAmount();
        // A missing trailing network becomes an empty string rather than null. A parsed message
        // therefore never holds a null network.
        String networkRead = "";
        if (input.hasRemaining()) {
            networkRead = input.readString();
        }
        network = networkRead;
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        // The field order must mirror readFields. The network is always written, so an outgoing
        // message always ends with it.
        input.buffer.putLong(receiverMsisdn);
        input.buffer.put(currency.code);
        input.writeAmount(amount);
        input.writeString(network);
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BuyAirtimeRequest)) return false;
        if (!super.equals(o)) return false;
        BuyAirtimeRequest that = (BuyAirtimeRequest) o;
        return receiverMsisdn == that.receiverMsisdn &&
                currency == that.currency &&
                CommonUtils.decimalEquals(amount, that.amount) &&
                CommonUtils.equalsNullable(network, that.network);
    }

    @Override
    public int hashCode() {
        // Hashes a key derived from the amount instead of the amount itself, matching the
        // decimalEquals comparison in equals.
        BigDecimal amountKey = CommonUtils.decimalHashKey(amount);
        return Arrays.hashCode(new Object[]{super.hashCode(), receiverMsisdn, currency, amountKey, network});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"BuyAirtimeRequest\" : {\"receiverMsisdn\" : \"").append(receiverMsisdn)
                .append("\", \"currency\" : \"").append(currency).append("\", \"amount\": \"")
                .append(amount).append("\", \"network\" : \"").append(network)
                .append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
