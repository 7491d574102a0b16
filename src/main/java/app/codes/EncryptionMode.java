package app.codes;

/**
 * Encryption modes with their 4-bit codes.
 */
public enum EncryptionMode {
    AES_128_GCM(0x0, "AES 128-bit, GCM encryption mode"),
    AES_256_CBC(0x1, "AES 256-bit, CBC encryption mode"),
    NO_ENCRYPTION(0xF, "No encryption");
    
    /**
     * The code is a 4-bit unsigned integer. Represent as byte.
     */
    public byte code;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(EncryptionMode.class, "<encoded value>");
    
    EncryptionMode(int code, String ignoredPojoDescription) {
        // Only the low 4 bits are kept, so codes are 0-15 and never negative.
        this.code = (byte) (code & 0xFF & 0xF);
    }
    
    /**
     * Looks up a mode by its code; throws LOOKUP_ERROR if none matches.
     */
    public static final EncryptionMode fromCode(int code) {
        // Codes outside 0x0, 0x1 and 0xF match nothing and throw the shared LOOKUP_ERROR.
        for (EncryptionMode response : EncryptionMode.values()) {
            if (response.code == code) {
                return response;
            }
        }
        throw LOOKUP_ERROR;
    }
    
}
