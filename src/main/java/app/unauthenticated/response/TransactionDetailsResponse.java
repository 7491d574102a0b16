/*
 * Models the reply to a transaction details query, where every value after the header is optional.
 * A single header byte, held as TransactionDataHeader flags, says which values follow.
 * decodeFields turns that byte into flags and reads only the flagged values. encodeFields packs
 * the flags back into a byte and writes the same values in the same order. The wire order (name,
 * network, currency, charge, total, withdrawal fee, government charge) differs from the bit order,
 * so both methods and the header constructor must stay in step.
 */
package app.unauthenticated.response;

import app.codes.Currency;
import app.codes.QueryType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;
import app.util.LogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

public class TransactionDetailsResponse extends UnauthenticatedOperationResponseData {

    /**
     * Starts with every flag false, so a new response encodes to a lone zero header byte unless
     * flags are set. decodeFields replaces this header with one built from the received byte.
     */
    public TransactionDataHeader transactionDataHeader = new TransactionDataHeader();
    /**
     * Each value below is read or written only when its header flag is set; otherwise it keeps its
     * previous value, which is null on a new object.
     */
    public String receiverName;
    public String network;
    public Currency currency;
    public BigDecimal charge;
    public BigDecimal governmentCharge;
    public BigDecimal total;
    public BigDecimal withdrawalFee;

    public TransactionDetailsResponse() {
        super(QueryType.TRANSACTION_DETAILS);
    }

    @Override
    public void decodeFields(BcdBuffer buffer) {
        // The header byte comes first. Each read below is skipped when its flag is clear, so an
        // absent field takes no bytes. Example: header 0x89 sets currency (0x80), total (0x08) and
        // name (0x01), so the stream holds the name string, one currency byte, then the total
        // amount.
        this.transactionDataHeader = new TransactionDataHeader(buffer.readByte());
        if (this.transactionDataHeader.nameAvailable)
            this.receiverName = buffer.readString();
        if (this.transactionDataHeader.networkAvailable)
            this.network = buffer.readString();
        if (this.transactionDataHeader.currencyAvailable)
            this.currency = Currency.fromCode(buffer.readByte());
        if (this.transactionDataHeader.chargeAvailable)
            this.charge = buffer.readAmount();
        if (this.transactionDataHeader.totalAvailable)
            this.total = buffer.readAmount();
        // Guarded by the value flag alone. The header constructor sets that flag only when the
        // withdrawal-fee flag is also set, which matches the double check in encodeFields.
        if (this.transactionDataHeader.withdrawalFeeValueAvailable)
            this.withdrawalFee = buffer.readAmount();
        if (this.transactionDataHeader.governmentChargeAvailable)
            this.governmentCharge = buffer.readAmount();
    }

    @Override
    public BcdBuffer encodeFields(BcdBuffer buffer) {
        // Builds the byte bit by bit: 0x80 currency (written as (byte) -128, the same bit), 0x40
        // government charge, 0x20 withdrawal fee value, 0x10 withdrawal fee, 0x08 total, 0x04
        // charge, 0x02 network, 0x01 name. These masks must match the TransactionDataHeader
        // constructor.
        TransactionDataHeader header = this.transactionDataHeader;
        // Header byte: one flag bit per optional field that follows
        byte headerByte = header.currencyAvailable ? (byte) -128 : 0;

        if (header.totalAvailable)
            headerByte |= 0x08;

        if (header.chargeAvailable)
            headerByte |= 0x04;

        if (header.governmentChargeAvailable)
            headerByte |= 0x40;

        if (header.networkAvailable)
            headerByte |= 0x02;

        if (header.nameAvailable)
            headerByte |= 0x01;

        if (header.withdrawalFeeAvailable)
            headerByte |= 0x10;

        // The value bit 0x20 is set only together with 0x10. A header with
        // withdrawalFeeValueAvailable but not withdrawalFeeAvailable writes neither the bit nor
        // the fee, so the byte agrees with what the decoder accepts.
        if (header.withdrawalFeeAvailable && header.withdrawalFeeValueAvailable)
            headerByte |= 0x20;

        // Written as one raw byte on the underlying buffer before any field. The writes below
        // follow the same order that decodeFields reads.
        buffer.buffer.put(headerByte);
        if (this.transactionDataHeader.nameAvailable)
            buffer.writeString(this.receiverName);
        if (this.transactionDataHeader.networkAvailable)
            buffer.writeString(this.network);
        // currency must be non-null when its flag is set, since its code is read directly.
        if (this.transactionDataHeader.currencyAvailable)
            buffer.buffer.put(this.currency.code);
        if (this.transactionDataHeader.chargeAvailable)
            buffer.writeAmount(this.charge);
        if (this.transactionDataHeader.totalAvailable)
            buffer.writeAmount(this.total);
        if (this.transactionDataHeader.withdrawalFeeAvailable && this.transactionDataHeader.withdrawalFeeValueAvailable)
            buffer.writeAmount(this.withdrawalFee);
        if (this.transactionDataHeader.governmentChargeAvailable)
            buffer.writeAmount(this.governmentCharge);
        return buffer;
    }

    /**
     * Decoded form of the header byte, with one boolean per optional field.
     */
    public class TransactionDataHeader implements Serializable {
        public boolean currencyAvailable;
        public boolean totalAvailable;
        public boolean chargeAvailable;
        public boolean governmentChargeAvailable;
        public boolean networkAvailable;
        public boolean nameAvailable;
        public boolean withdrawalFeeAvailable;
        public boolean withdrawalFeeValueAvailable;

        public TransactionDataHeader() {
        }

        /**
         * Tests each bit of the received byte with BaseMessage.hasFlag, using the same masks
         * encodeFields sets: -128 is the 0x80 bit as a signed value, 64 is 0x40, and so on. The
         * value flag is forced false unless the fee flag is set. So a byte of 0x20 alone yields no
         * withdrawal fee, while 0x30 yields both flags.
         */
        public TransactionDataHeader(byte msb) {
            this.currencyAvailable = BaseMessage.hasFlag(msb, -128);
            this.totalAvailable = BaseMessage.hasFlag(msb, 8);
            this.chargeAvailable = BaseMessage.hasFlag(msb, 4);
            this.governmentChargeAvailable = BaseMessage.hasFlag(msb, 64);
            this.networkAvailable = BaseMessage.hasFlag(msb, 2);
            this.nameAvailable = BaseMessage.hasFlag(msb, 1);

            this.withdrawalFeeAvailable = BaseMessage.hasFlag(msb, 16);
            this.withdrawalFeeValueAvailable = this.withdrawalFeeAvailable && BaseMessage.hasFlag(msb, 32);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (!(o instanceof TransactionDataHeader))
                return false;

            TransactionDataHeader that = (TransactionDataHeader) o;
            return this.currencyAvailable == that.currencyAvailable
                    && this.totalAvailable == that.totalAvailable
                    && this.chargeAvailable == that.chargeAvailable
                    && this.governmentChargeAvailable == that.governmentChargeAvailable
                    && this.networkAvailable == that.networkAvailable
                    && this.nameAvailable == that.nameAvailable
                    && this.withdrawalFeeAvailable == that.withdrawalFeeAvailable
                    && this.withdrawalFeeValueAvailable == that.withdrawalFeeValueAvailable;
        }

        @Override
        public int hashCode() {
            // The boolean flags are boxed into the array, so Arrays.hashCode combines them in
            // declaration order, matching the fields that equals compares.
            return Arrays.hashCode(new Object[]{this.currencyAvailable, this.totalAvailable, this.chargeAvailable,
                    this.governmentChargeAvailable, this.networkAvailable, this.nameAvailable, this.withdrawalFeeAvailable,
                    this.withdrawalFeeValueAvailable});
        }

        @Override
        public String toString() {
            StringBuilder b = LogUtils.startBuilder("{\"TransactionDataHeader\" : {");
            b.append("\"currencyAvailable\" : \"").append(this.currencyAvailable).append("\"");
            b.append(", \"totalAvailable\" : \"").append(this.totalAvailable).append("\"");
            b.append(", \"chargeAvailable\" : \"").append(this.chargeAvailable).append("\"");
            b.append(", \"governmentChargeAvailable\" : \"").append(this.governmentChargeAvailable).append("\"");
            b.append(", \"networkAvailable\" : \"").append(this.networkAvailable).append("\"");
            b.append(", \"nameAvailable\" : \"").append(this.nameAvailable).append("\"");
            b.append(", \"withdrawalFeeAvailable\" : \"").append(this.withdrawalFeeAvailable).append("\"");
            b.append(", \"withdrawalFeeValueAvailable\" : \"");
            return LogUtils.closeWithFlag(b, this.withdrawalFeeValueAvailable, "\"}");
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof TransactionDetailsResponse))
            return false;

        // The base class checks the operation, success flag and result code, so responses with
        // different result codes are never equal.
        if (!super.equals(o))
            return false;

        TransactionDetailsResponse that = (TransactionDetailsResponse) o;
        // Amounts go through CommonUtils.decimalEquals rather than BigDecimal.equals. currency is
        // compared by reference with ==.
        return CommonUtils.safeEquals(this.transactionDataHeader, that.transactionDataHeader)
                && CommonUtils.equalsNullable(this.receiverName, that.receiverName)
                && CommonUtils.equalsNullable(this.network, that.network)
                && this.currency == that.currency
                && CommonUtils.decimalEquals(this.charge, that.charge)
                && CommonUtils.decimalEquals(this.governmentCharge, that.governmentCharge)
                && CommonUtils.decimalEquals(this.total, that.total)
                && CommonUtils.decimalEquals(this.withdrawalFee, that.withdrawalFee);
    }

    @Override
    public int hashCode() {
        // Includes the base hash, so every field that equals checks also feeds the hash.
        return Arrays.hashCode(new Object[]{super.hashCode(), this.transactionDataHeader, this.receiverName,
                this.network, this.currency, this.charge, this.governmentCharge, this.total, this.withdrawalFee});
    }

    @Override
    public String toString() {
        StringBuilder b = LogUtils.startBuilder("{\"TransactionDetailsResponse\" : {");
        b.append("\"transactionDataHeader\" : \"").append(this.transactionDataHeader).append("\"");
        b.append(", \"receiverName\" : \"").append(this.receiverName).append("\"");
        b.append(", \"network\" : \"").append(this.network).append("\"");
        b.append(", \"currency\" : \"").append(this.currency).append("\"");
        b.append(", \"charge\" : \"").append(this.charge).append("\"");
        b.append(", \"governmentCharge\" : \"").append(this.governmentCharge).append("\"");
        b.append(", \"total\" : \"").append(this.total).append("\"");
        b.append(", \"withdrawalFee\" : \"").append(this.withdrawalFee).append("\"");
        b.append("}, ");
        return LogUtils.closeWithChar(b, super.toString(), '}');
    }
}
