/*
 * Formats byte arrays as uppercase hex for logs, prefixed with their length.
 */
package app.codec;

public class HexUtils {
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final String hexDump(byte[] buffer) {
        if (buffer == null)
             return "<null>";
        StringBuilder builder = new StringBuilder(buffer.length * 3 + 10);
        builder.append("{len:");
        builder.append(buffer.length);
        builder.append("}[");
        for (int i = 0; i < buffer.length; i++) {
            // High nibble first; the mask drops the sign bits that the shift copies in, so byte
            // 0xA0 gives A then 0.
            builder.append(hexDigits[(buffer[i] >> 4) & 0x0F]);
            builder.append(hexDigits[buffer[i] & 0x0F]);
            builder.append(' ');
        }
        // Overwrites the last space with the closing bracket, so bytes 1F A0 give {len:2}[1F A0].
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }
}
