/*
 * A page of statement items with returned and total counts. Both counts are kept as strings from
 * nbrOfReturned and nbrOfTotal, and only the item list has a getter.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AccountStatementResponse {

    @SerializedName("nbrOfReturned") private String returnedCount;
    @SerializedName("nbrOfTotal") private String totalCount;
    @SerializedName("accountStatementItem") private List<AccountStatementItem> items;

    public List<AccountStatementItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        // The list prints through List.toString, which calls each AccountStatementItem's own
        // toString.
        return String.format("%1$s=%2$s %3$s=%4$s %5$s=%6$s",
                "nbrOfReturned", returnedCount,
                "nbrOfTotal", totalCount,
                "accountStatementItems", items);
    }
}
