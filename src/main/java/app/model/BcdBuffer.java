package app.model;

import app.codec.Charsets;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Wraps a `ByteBuffer` and reads and writes BCD digits, amounts, identifiers
 * and short strings.
 */
public class BcdBuffer {
    
    /**
     * Reads and writes advance this buffer's position, except the absolute get and put used on an
     * identifier's leading byte.
     */
    public final ByteBuffer buffer;
    
    public BcdBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }
    
    public static BcdBuffer wrap(byte[] data) {
        return new BcdBuffer(ByteBuffer.wrap(data));
    }
    
    /**
     * Appends one nibble as a hex character. A 0x0F nibble is dropped only while the builder is
     * empty, so leading padding disappears but a later 0x0F is checked against maxAllowedDigit.
     * Example: nibbles F, 1, 2 give "12".
     */
    public static void appendDigit(StringBuilder sb, byte digit, int maxAllowedDigit) {
        // Skip any leading padding.
        if (sb.length() == 0 && digit == 0x0f) {
            return;
        }
        // Reject digits above the allowed maximum.
        if (digit > maxAllowedDigit) {
            final String s = "BCD data type is configured for values 0-%d and read %d";
            throw new IllegalArgumentException(String.format(s, maxAllowedDigit, digit));
        }
        // Append digit.
        sb.append(Character.forDigit(digit, 16));
    }
    
    public byte readByte() {
        return buffer.get();
    }
    
    public long readLong() {
        return buffer.getLong();
    }
    
    public short readUnsignedByte() {
        return (short) (buffer.get() & 0xFF);
    }
    
    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }
    
    /**
     * Writes an amount as 5 bytes: 1 sign bit, a 3-bit field holding
     * (4 - scale) and a 35-bit unscaled value. Scales from -3 to 4 are
     * supported.
     */
    public BcdBuffer writeAmount(BigDecimal rawAmount) {
        // Bit 39 is the sign, bits 35-37 hold 4 - scale, and bits 0-34 hold the magnitude.
        // Example: 12.50 has scale 2 and unscaled 1250, giving (2 << 35) | 1250.
        try {
            long significand;
            BigDecimal amount;
            // Raising the scale to -3 is exact. Example: 1E+5 (unscaled 1, scale -5) becomes
            // unscaled 100, scale -3.
            if (rawAmount.scale() < -3) {
                amount = rawAmount.setScale(-3);
                significand = toLong(amount) ;
            } else {
                // setScale without a rounding mode throws ArithmeticException if nonzero digits
                // would be lost; the catch below handles it.
                if (rawAmount.scale() > 4) {
                    amount = rawAmount.setScale(4);
                } else {
                    amount = rawAmount;
                }
                // When the magnitude needs more than 35 bits, trailing zeros of the original value
                // are stripped to try a smaller one.
                final Long amountLong = toLongOrNull(amount);
                if (amountLong == null) {
                    amount = rawAmount.stripTrailingZeros();
                    if (amount.scale() < -3) {
                        // Stripping can leave a scale below -3; it is raised back to -3.
                        amount = rawAmount.setScale(-3);
                    } else if (amount.scale() > 4) {
                        final String s = "Only supported values up to 4 decimal places (not %s)";
                        throw new UnsupportedOperationException(String.format(s, rawAmount));
                    }
                    significand = toLong(amount);
                } else {
                    significand = amountLong;
                }
            }
            // significand is already a magnitude, so OR-ing it cannot touch the sign or exponent
            // bits. Scales -3 to 4 give exponent fields 7 to 0, and bit 38 stays clear.
            final long result
                // Encode the sign.
                = (amount.signum() < 0 ? (long) Math.pow(2, 39) : 0L)
                // Encode the exponent.
                | (((long) (4 - amount.scale()) << 35) & (long) (Math.pow(2, 37) + Math.pow(2, 36) + Math.pow(2, 35)))
                // Encode the significand.
                | significand;
            // The encoded value spans 40 bits:
            // - write the top 8 bits.
            buffer.put((byte) ((result >> 32) & 0xff));
            // - write the remaining 4 bytes as a 32-bit integer.
            buffer.putInt((int) (result & 0xffffffff));
            return this;
        } catch (ArithmeticException e) {
            final String s = "Could not represent the Decimal %s in the existing DataType";
            throw new UnsupportedOperationException(String.format(s, rawAmount), e);
        }
    }
    
    /**
     * Returns the magnitude of the unscaled value, or throws when it needs more than 35 bits.
     */
    public final long toLong(BigDecimal amount) {
        final Long amountLong = toLongOrNull(amount);
        if (amountLong == null) {
            final String s = "Only supported unscaled values of 35 bits (not %s)";
            throw new UnsupportedOperationException(String.format(s, amount));
        } else {
            return amountLong;
        }
    }
    
    /**
     * Returns the magnitude of the unscaled value, or null above 2^35 - 1 (34359738367). The sign
     * is dropped because writeAmount encodes it separately.
     */
    public final Long toLongOrNull(BigDecimal amount) {
        long significand = amount.unscaledValue().longValue();
        if (significand < 0) {
            significand = -significand;
        }
        if (significand != (significand & (long) (Math.pow(2, 35) - 1))) {
            return null;
        } else {
            return significand;
        }
    }
    
    /**
     * Consumes (digits + 1) / 2 bytes, so 15 digits read 8 bytes. The result can be shorter than
     * digits once leading padding is dropped.
     */
    public String readBcd(int digits) {
        final int byteLength = (digits + 1) / 2;
        final byte[] data = new byte[byteLength];
        buffer.get(data);
        // Unpack the bytes as BCD digits.
        final StringBuilder sb = new StringBuilder(digits);
        for (int i = 0; i < byteLength; ++i) {
            final byte b = data[i];
            // Each byte holds 2 BCD digits: 4 bits => 1 digit.
            // High nibble first; the leading pad value is 0x0F (15).
            appendDigit(sb, (byte) ((b >> 4) & 0x0F), 9);
            // Then the low nibble.
            appendDigit(sb, (byte) (b & 0x0F), 9);
        }
        return sb.toString();
    }
    
    /**
     * Reads an amount written by `writeAmount`: 5 bytes holding 1 sign bit,
     * a 3-bit field holding (4 - scale) and a 35-bit unscaled value.
     */
    public BigDecimal readAmount() {
        // Build the 40-bit value:
        // - read the first 8 bits as the most significant bits.
        final long first = buffer.get() & 0x00ffL;
        // - read the final 4 bytes (a 32-bit integer) as the least significant bits.
        final long last = buffer.getInt() & 0x00000000ffffffffL;
        // Both parts were masked, so sign extension from get and getInt cannot set bits above 39.
        final long result = (first << 32) | last;
        // Read scale (exponent).
        final int scale = 4 - (int) ((result & (long) (Math.pow(2, 37) + Math.pow(2, 36) + Math.pow(2, 35))) >> 35);
        // Read significand (unscaled value).
        long significand = result & (long) (Math.pow(2, 35) - 1);
        // Handle any negative value sign.
        if ((result & (long) Math.pow(2, 39)) == (long) Math.pow(2, 39)) {
            // A set sign bit with magnitude zero gives plain zero.
            significand = -significand;
        }
        // The stored scale is kept, so a value written as 12.50 reads back as 12.50, not 12.5.
        return new BigDecimal(BigInteger.valueOf(significand), scale);
    }
    
    public String readIdentifier() {
        // The leading byte is read without moving the position. Both types then consume 8 bytes.
        final int start = buffer.position();
        // Bits 4-6 of the leading byte hold the identifier type.
        final int typeUnasCode = (buffer.get(start) & 0x70) >> 4;
        // Type 0x1 overwrites the high nibble of the leading byte in the buffer itself, so readBcd
        // treats it as padding.
        switch (typeUnasCode) {
            // Long value limited to 60 bits.
            case 0x0:
                // In big-endian order, bits 4-6 of the leading byte are bits 60-62 of the long,
                // and this mask clears them.
                return String.valueOf(readLong() & 0xFFFFFFFFFFFFFFFL);
            // BCD digits.
            case 0x1:
                // Replace the type bits with padding before reading.
                buffer.put(start, (byte) (buffer.get(start) | 0xF0));
                // read bcd (length 16)
                return readBcd(16);
            // Types 2-7 throw with the position unchanged.
            default:
                throw new UnsupportedOperationException("Only supports Identifiers from 0x0 to 0x1");
        }
    }
    
    /**
     * Writes an identifier: up to 15 digits as BCD with type 0x1 set in the
     * leading byte, otherwise as a long of at most 60 bits.
     */
    public BcdBuffer writeIdentifier(String id) {
        // Kept so the type bits can be set after writeBcd has moved the position.
        final int start = buffer.position();
        try {
            // Fifteen digits plus one pad nibble fill 8 bytes, the same width as the long form.
            if (id == null || id.length() > 15) {
                // Cannot be encoded as BCD. Will need to try as Long.
                if (id == null || id.charAt(0) == '0' || id.charAt(0) == '-') {
                    // Null, leading zeros and negative values cannot be encoded as Long.
                    throw new UnsupportedOperationException("Identifier cannot be represented as BCD or Long: '" + id + "'");
                }
                // Only strings longer than 15 characters get here. Non-digits throw
                // NumberFormatException, which is caught below.
                final long idLong = Long.parseLong(id);
                // The value must fit in 60 bits, 2^60 - 1 at most, so bits 4-6 of the leading byte
                // stay 0 and read as type 0x0.
                if (idLong != (idLong & 0xFFFFFFFFFFFFFFFL)) {
                    throw new UnsupportedOperationException("Identifier cannot be represented as BCD or Long: '" + id + "'");
                }
                buffer.putLong(idLong);
                return this;
            } else {
                // Encode as BCD.
                writeBcd(15, id);
                // Set the type bits.
                final short leadingByte = (short) (buffer.get(start) & 0x0F | 0x10);
                buffer.put(start, (byte) leadingByte);
                return this;
            }
        } catch (NumberFormatException ex) {
            throw new UnsupportedOperationException("Identifier cannot be represented as BCD or Long", ex);
        }
    }
    
    /**
     * Left-pads with 0x0F nibbles to the slot count rounded up to even. Example: writeBcd(3, "42")
     * writes 0xFF 0x42.
     */
    public BcdBuffer writeBcd(int digits, String number) {
        int pad = digits - number.length();
        if (pad < 0) {
            final String s = "Cannot write a String with %d digits in %d BCD slots";
            throw new UnsupportedOperationException(String.format(s, number.length(), digits));
        }
        // Ensure an even number of digits.
        if (digits % 2 != 0) {
            digits++;
            pad++;
        }
        final ByteBuffer digitBuffer = ByteBuffer.allocate(digits);
        while (pad > 0) {
            digitBuffer.put((byte) 0x0f);
            --pad;
        }
        // Every character is checked before any byte reaches buffer, so a rejected number leaves
        // buffer untouched. Character.digit also accepts digits from other scripts.
        for (int i = 0; i < number.length(); ++i) {
            final int digit = Character.digit(number.charAt(i), 10);
            if (digit < 0) {
                final String s = "BCD data type is configured for values 0-%d and encountered char %c";
                throw new IllegalArgumentException(String.format(s, 9, number.charAt(i)));
            }
            digitBuffer.put((byte) digit);
        }
        ((Buffer) digitBuffer).rewind();
        // Write BCD as bytes: 1 byte => 2 digits.
        for (int i = 0; i < (digits / 2); ++i) {
            final byte left = digitBuffer.get();
            final byte right = digitBuffer.get();
            // High nibble first, matching readBcd.
            buffer.put((byte) ((left << 4 & 0xF0) | (right & 0x0F)));
        }
        return this;
    }
    
    /**
     * Writes one unsigned length byte and then the UTF-8 bytes, so at most 255 bytes. Null is
     * written as length 0 and reads back as "".
     */
    public BcdBuffer writeString(String str) {
        final byte[] utf8Bytes = (null == str)
            ? new byte[0]
            : str.getBytes(Charsets.UTF8);
        if (utf8Bytes.length > 255) {
            final String s = "ShortString data type does not support strings requiring %d UTF-8 bytes";
            throw new UnsupportedOperationException(String.format(s, utf8Bytes.length));
        } else {
            // Add length.
            buffer.put((byte) (utf8Bytes.length & 0xFF));
            // Add UTF-8 encoded value.
            if (utf8Bytes.length > 0) {
                buffer.put(utf8Bytes);
            }
            return this;
        }
    }
    
    public String readString() {
        // The length byte is read unsigned (0-255), matching writeString.
        final int byteLength = (buffer.get() & 0x00FF);
        if (byteLength > 0) {
            final byte[] dst = new byte[byteLength];
            buffer.get(dst);
            return new String(dst, Charsets.UTF8);
        } else {
            return "";
        }
    }
    
}
