/*
 * Maps each backend operation to a one-byte code and a text description, and fromCode finds the
 * operation for a received code by a linear search over all constants.
 */
package app.codes;

/**
 * Operations with their byte codes and descriptions.
 */
public enum OperationCode {
    
    BALANCE_CHECK(0x0, "Balance Check"),
    CUSTOMER_KYC(0x1, "Customer KYC (Know Your Customer)"),
    SEND_MONEY(0x2, "Send Money"),
    WITHDRAW_FROM_AGENT(0x3, "Customer Withdrawal from Agent"),
    BUY_GOODS(0x4, "Buy Goods"),
    PAY_BILL(0x5, "Pay Bill"),
    PAY_PERSON(0x6, "Pay Person"),
    BUY_AIRTIME(0x7, "Buy Airtime"),
    WITHDRAW_FROM_ATM(0x8, "Customer Withdrawal from ATM"),
    /**
     * Codes 0x9, 0xD and 0xE have no constant, so fromCode throws for them.
     */
    SEARCH_TRANSACTION(0xA, "Search Transaction"),
    CHANGE_PIN(0xB, "Change PIN"),
    CHANGE_LANGUAGE(0xC, "Customer Change Language"),
    REVERSE_TRANSACTION(0xF, "Reverse Transaction"),
    BALANCE_CHECK_EXTENDED(0x10, "Balance Check Extended"),
    UNDEFINED_REQUEST(0xFF, "Undefined Operation requested");
    
    /**
     * The code is a 8-bit unsigned integer (byte).
     */
    public byte code;
    
    /**
     * Free-text label for this operation.
     */
    public String description;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(OperationCode.class, "<encoded value>");
    
    OperationCode(int code, String description) {
        this.code = (byte) (code & 0xFF);
        this.description = description;
    }
    
    public static final OperationCode fromCode(int code) {
        for (OperationCode operation : OperationCode.values()) {
            // The byte field widens to int with sign extension, so UNDEFINED_REQUEST, stored as
            // -1, matches only a code of -1; an unsigned 255 finds nothing and throws.
            if (operation.code == code) {
                return operation;
            }
        }
        // Every miss throws the same preallocated instance, whose stack trace was captured when
        // the enum class was initialised.
        throw LOOKUP_ERROR;
    }
    
}
