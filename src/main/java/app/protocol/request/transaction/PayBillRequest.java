/*
 * Bill-payment operation. After the common header it carries a receiver identifier, a one-byte
 * currency code, an amount and two mandatory strings, the bill reference and the recharged MSISDN.
 * These are followed by optional reasonType and remark strings. prepare, called by write, defaults
 * a missing recharged MSISDN so the mandatory slot is always filled. Equality and hashing cover
 * every field, with amounts compared through decimalEquals and hashed through decimalHashKey.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.math.BigDecimal;
import java.util.Arrays;

public class PayBillRequest extends OperationRequestData {
    public String receiverIdentifier;
    public Currency currency;
    public BigDecimal amount;
    public String billReferenceNumber;
    public String rechargedMsisdn;
    public String reasonType;
    public String remark;

    public PayBillRequest() {
        super(OperationCode.PAY_BILL);
    }

    @Override
    public void readFields(BcdBuffer input) {
        receiverIdentifier = input.readIdentifier();
        currency = Currency.fromCode(input.readByte());
        amount = input.readAmount();
        // The bill reference and recharged MSISDN are read without a hasRemaining check. Every
        // message must carry both before any optional string.
        billReferenceNumber = input.readString();
        rechargedMsisdn = input.readString();
        // Optional trailing strings are positional: the first present is reasonType, and absent
        // ones stay null.
        if (input.hasRemaining()) reasonType = input.readString();
        if (input.hasRemaining()) remark = input.readString();
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        input.writeIdentifier(receiverIdentifier);
        input.buffer.put(currency.code);
        input.writeAmount(amount);
        // Mandatory slots are always written, which keeps the positions the reader expects for the
        // optional strings after them.
        input.writeString(billReferenceNumber);
        input.writeString(rechargedMsisdn);
        // Null optionals are skipped. A remark reads back correctly only when a reasonType
        // precedes it.
        if (reasonType != null) input.writeString(reasonType);
        if (remark != null) input.writeString(remark);
        return input;
    }

    @Override
    public void prepare() {
        // Runs from OperationRequestData.write before any bytes are written, so a null recharged
        // MSISDN goes out as an empty string. After write, the field holds "" rather than null,
        // which affects equals and hashCode.
        if (rechargedMsisdn == null) rechargedMsisdn = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayBillRequest)) return false;
        if (!super.equals(o)) return false;
        PayBillRequest that = (PayBillRequest) o;
        return CommonUtils.safeEquals(receiverIdentifier, that.receiverIdentifier) &&
                currency == that.currency &&
                CommonUtils.decimalEquals(amount, that.amount) &&
                CommonUtils.equalsNullable(billReferenceNumber, that.billReferenceNumber) &&
                CommonUtils.equalsNullable(rechargedMsisdn, that.rechargedMsisdn) &&
                CommonUtils.equalsNullable(reasonType, that.reasonType) &&
                CommonUtils.equalsNullable(remark, that.remark);
    }

    @Override
    public int hashCode() {
        // Hashes the decimalHashKey of the amount, matching the decimalEquals comparison in
        // equals.
        BigDecimal normalizedAmount = CommonUtils.decimalHashKey(amount);
        return Arrays.hashCode(new Object[]{super.hashCode(), receiverIdentifier, currency, normalizedAmount, billReferenceNumber, rechargedMsisdn, reasonType, remark});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"PayBillRequest\" : {\"receiverIdentifier\" : \"").append(receiverIdentifier)
                .append("\", \"currency\" : \"").append(currency)
                .append("\", \"amount\" : \"").append(amount)
                .append("\", \"billReferenceNumber\" : \"").append(billReferenceNumber)
                .append("\", \"rechargedMSISDN\" : \"").append(rechargedMsisdn)
                .append("\", \"reasonType\" : \"").append(reasonType)
                .append("\", \"remark\" : \"").append(remark)
                .append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
