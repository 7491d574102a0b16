/*
 * Flattens one Transaction into the string fields of a statement row for JSON serialization.
 * getKey joins those fields into a single text, which MiniStatement hashes.
 */
package app.miniapp.model2;

import app.banking.model.Transaction;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MiniStatementRequest {

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    @SerializedName("amount")
    private String amount;

    @SerializedName("charges")
    private String charges;

    @SerializedName("description")
    private String description;

    @SerializedName("operationType")
    private String operationType;

    @SerializedName("transactionId")
    private String transactionId;

    public MiniStatementRequest() {

    }

    public static MiniStatementRequest from(final Transaction transaction) {
        if (transaction == null) {
            return null;
        }

        final MiniStatementRequest miniStatementRequest = new MiniStatementRequest();
        // New formatters are created on each call, so no SimpleDateFormat instance is shared,
        // since that class is not thread-safe; both use the device's default locale, so the output
        // can change with it.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        miniStatementRequest.date = dateFormat.format(transaction.date);
        // The same instant is formatted twice, once as yyyy/MM/dd and once, through its epoch
        // milliseconds, as 24-hour HH:mm; a transaction at 14:05 gives the time "14:05".
        miniStatementRequest.time = timeFormat.format(transaction.date.getTime());
        miniStatementRequest.amount = String.valueOf(transaction.amount);
        // The charges field is filled from the transaction's balance; a null balance becomes
        // "0.0".
        if(transaction.balance == null){
            miniStatementRequest.charges = String.valueOf(0.0);
        }else {
            miniStatementRequest.charges = String.valueOf(transaction.balance);
        }

        // String.valueOf turns a null value into the text "null" rather than leaving the field
        // null; note that operationType is taken from referenceNumber.
        miniStatementRequest.description = String.valueOf(transaction.description);
        miniStatementRequest.operationType = String.valueOf(transaction.referenceNumber);
        miniStatementRequest.transactionId = String.valueOf(transaction.transactionId);

        return miniStatementRequest;
    }

    /**
     * Fields are joined in a fixed order with no separator; for example, amount "12" and charges
     * "3.0" give "123.0" at that point in the key.
     */
    public String getKey() {
        return date + time + amount + charges + description + operationType + transactionId;
    }

    @Override
    public String toString() {
        return "JSONMiniStatementsRequestList{" +
                "mDate='" + date + '\'' +
                ", mTime='" + time + '\'' +
                ", mAmount='" + amount + '\'' +
                ", mCharges='" + charges + '\'' +
                ", mDescription='" + description + '\'' +
                ", mOperationType='" + operationType + '\'' +
                ", mTransactionId='" + transactionId + '\'' +
                '}';
    }
}
