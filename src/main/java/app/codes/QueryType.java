/*
 * Maps each query type to a one-byte code, dropping the text label, and fromCode finds the
 * constant for a received code.
 */
package app.codes;

import java.io.Serializable;

/**
 * Query types with their byte codes.
 */
public enum QueryType implements Serializable {
    
    CUSTOMER_NAME_SEARCH(0x1, "Customer Name Search"),
    TRANSACTION_DETAILS(0x7, "Transaction Details"),
    UNDEFINED_REQUEST(0xFF, "Undefined Operation requested");
    
    /**
     * The code is a 8-bit unsigned integer (byte).
     */
    public byte code;
    
    public static final EnumConstantNotPresentException
            LOOKUP_ERROR = new EnumConstantNotPresentException(QueryType.class, "<encoded value>");
    
    QueryType(int code, String ignoredComment) {
        this.code = (byte) (code & 0xFF);
    }
    
    /**
     * The byte field is sign-extended, so UNDEFINED_REQUEST (-1) matches fromCode(-1) but not
     * fromCode(255); codes other than 1, 7 and -1 throw LOOKUP_ERROR.
     */
    public static final QueryType fromCode(int code) {
        for (QueryType operation : QueryType.values()) {
            if (operation.code == code) {
                return operation;
            }
        }
        throw LOOKUP_ERROR;
    }
    
}
