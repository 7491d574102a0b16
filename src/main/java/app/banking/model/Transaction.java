/*
 * Holds one transaction in public mutable fields, with fixed lists of debit/credit and status
 * codes.
 */
package app.banking.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Transaction {
    /**
     * Each code list ends with an empty string, so "" is a listed value next to the real codes.
     */
    public static final String[] debitCreditCodes = { "D", "C", "" };
    public static final String[] statusValues = { "PENDING", "COMPLETE", "" };

    /**
     * Formats to 14 digits: a four-digit year, then month, day, 24-hour hour, minute and second.
     * SimpleDateFormat is not thread-safe, and each Transaction creates its own.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public String transactionId;
    public String description;
    public String referenceNumber;
    public String category;
    public String type;
    public Date date;
    public Double amount;
    public Double balance;
    public String status;
    public String channel;
    public Boolean reversed;
    public String reference;

    @Override
    public String toString() {
        // Prints only the id, the bracketed description and the amount. A null amount prints as
        // null.
        return String.format("transactionId=%s description=[%s] amount=%s", transactionId, description, amount);
    }
}
