/*
 * Payload of a transaction details query, laid out as a flag byte, an optional options byte, the
 * receiver identifier, an optional currency byte and the amount. decode and encode walk those
 * fields in the same order. The two flags in the header decide whether the optional bytes are
 * present, so header must be set, through setHeader or decode, before encode or setCurrency is
 * called. The inner header and options classes turn their byte into booleans, and the outer class
 * packs the bytes itself when encoding.
 */
package app.protocol.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.codes.QueryType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

public class TransactionDetailsRequest extends UnauthenticatedOperationRequestData {

  /**
   * Controls which optional bytes are read and written; encode dereferences it, so it must be set
   * first.
   */
  public TransactionDataHeader header;
  public TransactionOptions options;

  public String receiver;
  public Currency currency;
  public BigDecimal amount;

  public TransactionDetailsRequest() {
    super(QueryType.TRANSACTION_DETAILS);
  }

  @Override
  public void decode(BcdBuffer src) {
    // The first byte is the header, and its flags must be known before any optional field can be
    // read.
    header = new TransactionDataHeader(src.readByte());

    // Without the options flag, options stays null and no byte is consumed.
    if (header.optionsAvailable) {
      options = new TransactionOptions(src.readByte());
    }

    receiver = src.readIdentifier();

    if (header.currencyAvailable) {
      currency = Currency.fromCode(src.readByte());
    }

    // The amount is read last whether or not a currency byte came before it.
    amount = src.readAmount();
  }

  @Override
  public BcdBuffer encode(BcdBuffer dst) {
    // Packs bit 0x80 for currency, bit 0x40 for options and the low six bits of the operation
    // code; for example, currency present, no options and code 0x05 give 0x85. Masking with 0x3F
    // keeps a larger code from overwriting the flag bits.
    byte headerFlags = 0;
    if (header.currencyAvailable) {
      headerFlags |= 0x80;
    }
    if (header.optionsAvailable) {
      headerFlags |= 0x40;
    }
    headerFlags |= header.transactionOperation.code & 0x3F;
    dst.buffer.put(headerFlags);

    // options must be non-null whenever the header says options are available.
    if (header.optionsAvailable) {
      byte options = 0;
      if (this.options.receiverMsisdn) {
        options |= 0x02;
      }
      if (this.options.performCns) {
        options |= 0x01;
      }
      dst.buffer.put(options);
    }

    dst.writeIdentifier(receiver);

    if (header.currencyAvailable) {
      dst.buffer.put(currency.code);
    }

    dst.writeAmount(amount);

    return dst;
  }

  public TransactionDetailsRequest setCurrency(Currency currency) {
    this.currency = currency;
    // Keeps the currency flag in step with the value, so encode writes the currency byte only when
    // a currency exists; the header must already exist.
    header.currencyAvailable = (currency != null);
    return this;
  }

  /**
   * Replaces any earlier header, including a decoded one, and leaves options untouched.
   */
  public TransactionDetailsRequest setHeader(boolean currencyAvailable, boolean optionsAvailable, OperationCode transactionOperation) {
    header = new TransactionDataHeader(currencyAvailable, optionsAvailable, transactionOperation);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TransactionDetailsRequest)) return false;
    if (!super.equals(o)) return false;

    TransactionDetailsRequest that = (TransactionDetailsRequest) o;

    if (!CommonUtils.safeEquals(receiver, that.receiver)) return false;
    if (!CommonUtils.safeEquals(header, that.header)) return false;
    if (!CommonUtils.safeEquals(options, that.options)) return false;
    if (currency != that.currency) return false;
    return CommonUtils.safeEquals(amount, that.amount);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{super.hashCode(), header, options, receiver, currency, amount});
  }

  @Override
  public String toString() {
    return "{\"TransactionDetailsRequest\" : {\"transactionDataHeader\" : \"" + header +
        "\", \"options\" : \"" + options +
        "\", \"receiver\" : \"" + receiver +
        "\", \"currency\" : \"" + currency +
        "\", \"amount\" : \"" + amount + "\"}, " + super.toString() + '}';
  }

  /**
   * Bit 0x02 maps to receiverMsisdn and bit 0x01 to performCns, the same bits encode writes back.
   */
  public class TransactionOptions implements Serializable {
    public boolean receiverMsisdn;
    public boolean performCns;

    public TransactionOptions(byte src) {
      receiverMsisdn = BaseMessage.hasFlag(src, 0x02);
      performCns = BaseMessage.hasFlag(src, 0x01);
    }

    public TransactionOptions(boolean receiverMsisdn, boolean performCns) {
      this.receiverMsisdn = receiverMsisdn;
      this.performCns = performCns;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof TransactionOptions)) return false;

      TransactionOptions that = (TransactionOptions) o;

      if (receiverMsisdn != that.receiverMsisdn) return false;
      return performCns == that.performCns;
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(new Object[]{receiverMsisdn, performCns});
    }

    @Override
    public String toString() {
      return "{\"Options\" : {\"receiverMsisdn\" : \"" + receiverMsisdn +
          "\", \"performCns\" : \"" + performCns + "\"}";
    }
  }

  /**
   * Decoding splits the header byte into two flag bits and a six-bit operation code; equality and
   * hashing cover those three fields.
   */
  public class TransactionDataHeader implements Serializable {
    public boolean currencyAvailable;
    public boolean optionsAvailable;
    public OperationCode transactionOperation;
    /** Marks a bill payment query; not part of the header byte. */
    public boolean billPayment;

    public TransactionDataHeader(byte src) {
      currencyAvailable = BaseMessage.hasFlag(src, (byte) 0x80);
      optionsAvailable = BaseMessage.hasFlag(src, 0x40);
      // Masking with 0x3F drops the two flag bits, so 0x85 yields operation code 0x05.
      transactionOperation = OperationCode.fromCode((byte) (src & 0x3F));
    }

    public TransactionDataHeader(boolean currencyAvailable, boolean optionsAvailable, OperationCode transactionOperation) {
      this.currencyAvailable = currencyAvailable;
      this.optionsAvailable = optionsAvailable;
      this.transactionOperation = transactionOperation;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof TransactionDataHeader)) return false;

      TransactionDataHeader that = (TransactionDataHeader) o;

      if (currencyAvailable != that.currencyAvailable) return false;
      if (optionsAvailable != that.optionsAvailable) return false;
      return transactionOperation == that.transactionOperation;
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(new Object[]{currencyAvailable, optionsAvailable, transactionOperation});
    }

    @Override
    public String toString() {
      return "{\"TransactionDataHeader\" : {\"currencyAvailable\" : \"" + currencyAvailable +
          "\", \"optionsAvailable\" : \"" + optionsAvailable +
          "\", \"transactionOperation\" : \"" + transactionOperation + "\"}";
    }
  }
}
