package app.codes;

/**
 * Message types with their byte codes and descriptions.
 */
public enum MessageType {
    
    ERROR(0x0, "Error"),
    SC_NEGOTIATION(0x1, "Secure Channel Negotiation"),
    MSISDN_INFO(0x2, "MSISDN Info (Association)"),
    QUERY_MSISDN(0x3, "Query MSISDN"),
    PAYMENT_TRANSACTION(0x4, "Payment Backend (G2) Transaction"),
    UNAUTHENTICATED_TRANSACTION(0x5, "Unauthenticated Backend (G2) Transaction"),
    COMPLETE_OPERATION(0xC, "Complete an Operation in the Payment Backend (G2)"),
    START_OPERATION(0xD, "Start an Operation in the Payment Backend (G2)");
    
    /**
     * The code is a 8-bit unsigned integer (byte).
     */
    public byte code;
    
    /**
     * Free-text label for this message type.
     */
    public String description;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(MessageType.class, "<encoded value>");
    
    /**
     * The description is kept. Codes are not contiguous: 0x6-0xB have no constant.
     */
    MessageType(int code, String description) {
        this.code = (byte) (code & 0xFF);
        this.description = description;
    }
    
}
