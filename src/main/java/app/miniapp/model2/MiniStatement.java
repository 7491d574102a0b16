/*
 * Builds a statement payload from a title and a list of transactions, converting each transaction
 * into a MiniStatementRequest. It adds a SHA-256 fingerprint of the content, hashed from the title
 * followed by each request's key in list order. The same transactions in a different order
 * therefore give a different hash.
 */
package app.miniapp.model2;

import android.util.Base64;

import app.banking.model.Transaction;
import app.config.CommonUtils;
import app.util2.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MiniStatement {

    @SerializedName("hash")
    private String hash;

    @SerializedName("title")
    private String title;

    @SerializedName("miniStatementRequestList")
    private MiniStatementRequest[] miniStatementRequestList;

    public MiniStatement() {

    }

    public static MiniStatement create(final String title, final List<Transaction> transactionList) {
        // A list that sizeOfCollection counts as empty returns null instead of a statement with no
        // rows.
        if (AppUtils.sizeOfCollection(transactionList) < 1) {
            return null;
        }

        final MiniStatement miniStatements = new MiniStatement();
        final StringBuilder sb = new StringBuilder();

        miniStatements.title = title;
        sb.append(title);

        miniStatements.miniStatementRequestList = new MiniStatementRequest[transactionList.size()];

        for (int i = 0; i < transactionList.size(); i++) {
            miniStatements.miniStatementRequestList[i] = MiniStatementRequest.from(transactionList.get(i));

            sb.append(miniStatements.miniStatementRequestList[i].getKey());
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Example: with title "May" and two rows whose keys are A and B, the hashed text is
            // "MayAB"; the digest is stored as Base64 without line breaks.
            byte[] digest = messageDigest.digest(sb.toString().getBytes());

            miniStatements.hash = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException excp) {
            /* not possible */
        }

        return miniStatements;
    }

    @Override
    public String toString() {
        return String.format("JSONMiniStatements{mHash='%s' mTitle='%s', mJsonMiniStatementsRequestList=%s}", hash, title, CommonUtils.arrayToStringFiltered(miniStatementRequestList));
    }
}
