package app.codes;

/**
 * Risk levels with their byte codes.
 */
public enum RiskLevel {
    LOW(0, "Low Risk"),
    MEDIUM(1, "Medium Risk"),
    HIGH(2, "High Risk"),
    BLOCKED(3, "Already Blocked");
    
    /**
     * The code as a byte.
     */
    public byte code;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(RiskLevel.class, "<encoded value>");
    
    /**
     * Only the code (0-3) is stored; the description argument is not kept.
     */
    RiskLevel(int code, String ignoredPojoDescription) {
        this.code = (byte) (code & 0xFF);
    }
    
}
