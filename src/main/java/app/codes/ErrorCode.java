/*
 * Names error conditions, each with a one-byte code; the constructor discards the text
 * description, so only the code is kept on each constant.
 */
package app.codes;

/**
 * Error codes with their byte values.
 */
public enum ErrorCode {
    
    UNKNOWN_MESSAGE(0x0, "Unknown Message"),
    DECODE_ERROR(0x1, "Unable to decode message: bad format"),
    INVALID_MESSAGEID(0x2, "Invalid MessageID received: maybe re-used ID"),
    FORBIDDEN_ACCESS(0x20, "Access forbidden for the combination of SMS originator and M-Pesa initiator"),
    INTERNAL_ERROR_PIN_ENCRYPT(0x30, "Internal server error while trying to encrypt the PIN to G2"),
    ENCRYPTION_FAULT(0x3F, "Unable to decrypt the message: forcing a Key Negotiation");
    
    /**
     * The code is a 8-bit unsigned integer (byte).
     */
    public byte code;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(ErrorCode.class, "<encoded value>");
    
    ErrorCode(int code, String ignoredPojoDescription) {
        // All listed codes are at most 0x3F, so after the 0xFF mask and the narrowing cast each
        // one stays positive as a signed byte.
        this.code = (byte) (code & 0xFF);
    }
    
}
