package app.codes;

/**
 * Vicinity states with their byte codes.
 */
public enum VicinityStatus {
    UNKNOWN(0x0, "Cannot determine location"),
    IN_VICINITY(0x1, "Within allowed range"),
    NO_VICINITY(0x2, "Outside allowed range");
    
    /**
     * The code as a byte.
     */
    public byte code;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(VicinityStatus.class, "<encoded value>");
    
    VicinityStatus(int code, String ignoredPojoDescription) {
        // Only the code (0-2) is stored; the description text is not kept.
        this.code = (byte) (code & 0xFF);
    }
    
}
