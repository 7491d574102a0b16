package app.codes;

/**
 * Key agreement algorithms with their byte codes.
 */
public enum KeyAlgorithm {
    ECDH(0x0, "Elliptic Curve Diffie-Hellman algorithm (ANSI X9.63)"),
    DH(0x1, "Diffie-Hellman algorithm");
    
    /**
     * The code as a byte.
     */
    public byte code;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(KeyAlgorithm.class, "<encoded value>");
    
    KeyAlgorithm(int code, String ignoredPojoDescription) {
        // Only the code is stored; the description argument is not kept.
        this.code = (byte) (code & 0xFF);
    }
    
}
