/*
 * Goods purchase operation. After the common header it carries a receiver identifier, a one-byte
 * currency code and an amount, followed by two optional strings, reasonType and remark. Readers
 * take the optional strings only while bytes remain, and writers emit only the non-null ones, both
 * in the same fixed order. Equality compares amounts with decimalEquals, and hashing uses the
 * matching decimalHashKey.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.math.BigDecimal;
import java.util.Arrays;

public class BuyGoodsRequest extends OperationRequestData {
    public String receiverIdentifier;
    public Currency currency;
    public BigDecimal amount;
    public String reasonType;
    public String remark;

    public BuyGoodsRequest() {
        super(OperationCode.BUY_GOODS);
    }

    @Override
    public void readFields(BcdBuffer input) {
        // The receiver is an identifier field read through BcdBuffer, unlike the long MSISDN used
        // by the airtime and pay-person operations.
        receiverIdentifier = input.readIdentifier();
        currency = Currency.fromCode(input.readByte());
        amount = input.readAmount();
        // The trailing strings are positional. The first one present is always taken as
        // reasonType, and any that are absent stay null.
        if (input.hasRemaining()) reasonType = input.readString();
        if (input.hasRemaining()) remark = input.readString();
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        input.writeIdentifier(receiverIdentifier);
        input.buffer.put(currency.code);
        input.writeAmount(amount);
        // Because reading is positional, a remark is only read back correctly when a reasonType
        // was written before it.
        if (reasonType != null) input.writeString(reasonType);
        if (remark != null) input.writeString(remark);
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BuyGoodsRequest)) return false;
        if (!super.equals(o)) return false;
        BuyGoodsRequest that = (BuyGoodsRequest) o;
        return CommonUtils.safeEquals(receiverIdentifier, that.receiverIdentifier) &&
                currency == that.currency &&
                CommonUtils.decimalEquals(amount, that.amount) &&
                CommonUtils.equalsNullable(reasonType, that.reasonType) &&
                CommonUtils.equalsNullable(remark, that.remark);
    }

    @Override
    public int hashCode() {
        // Hashes the decimalHashKey of the amount, pairing with decimalEquals in equals.
        BigDecimal amountKey = CommonUtils.decimalHashKey(amount);
        return Arrays.hashCode(new Object[]{super.hashCode(), receiverIdentifier, currency, amountKey, reasonType, remark});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"BuyGoodsRequest\" : {\"receiverIdentifier\" : \"").append(receiverIdentifier)
                .append("\", \"currency\" : \"").append(currency)
                .append("\", \"amount\" : \"").append(amount)
                .append("\", \"reasonType\" : \"").append(reasonType)
                .append("\", \"remark\" : \"").append(remark)
                .append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
