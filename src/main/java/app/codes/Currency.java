package app.codes;

/**
 * Currencies with their byte codes and symbols.
 */
public enum Currency {
    USD(0x00, "United States Dollar", "$"),
    EUR(0x01, "Euro", "\u20AC"),
    TZS(0x02, "Tanzanian Shilling", "TZS"),
    MZN(0x03, "Mozambican Metical", "MT"),
    KES(0x04, "Kenyan Shilling", "Ksh"),
    CDF(0x05, "Congolese Franc", "FC"),
    KSH(0x06, "Kenyan Shilling", "KSH"),
    UGX(0x07, "Uganda Shilling", "UGX"),
    BIF(0x08, "Burundian Franc", "BIF"),
    LSL(0x09, "Lesotho Loti", "M"),
    RWF(0x0A, "Rwandan Franc", "RWF"),
    UNDEFINED(0xFF, "Undefined Currency", "");

    /**
     * The code is an 8-bit unsigned integer (byte).
     */
    public byte code;
    
    /**
     * The monetary symbol or glyph used to represent these currency amounts
     */
    public String symbol;
    
    /**
     * One shared instance, so every throw carries the stack trace captured when the enum was
     * initialized.
     */
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(Currency.class, "<encoded value>");
    
    Currency(int code, String ignoredPojoDescription, String symbol) {
        // The cast stores UNDEFINED's 0xFF as byte -1.
        this.code = (byte) (code & 0xFF);
        this.symbol = symbol;
    }
    
    /**
     * Looks up a currency by its code; throws LOOKUP_ERROR if none matches.
     */
    public static final Currency fromCode(int code) {
        // The signed byte is compared with the int argument, so UNDEFINED matches -1 only and 255
        // throws LOOKUP_ERROR.
        for (Currency element : Currency.values()) {
            if (element.code == code) {
                return element;
            }
        }
        throw LOOKUP_ERROR;
    }
    
    /**
     * Implements a case-insensitive name lookup. If the name is empty or does
     * not match, UNDEFINED is returned.
     */
    public static Currency fromName(String currency) {
        // Null and empty return UNDEFINED at once. The name "undefined" in any case also matches
        // UNDEFINED.
        if (currency == null || currency.length() == 0) {
            return Currency.UNDEFINED;
        }
        for (Currency element : Currency.values()) {
            if (element.name().equalsIgnoreCase(currency)) {
                return element;
            }
        }
        return Currency.UNDEFINED;
    }
    
}
