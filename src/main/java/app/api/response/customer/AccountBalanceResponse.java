/*
 * Response wrapper that holds one account-balance payload under the JSON key "payload" and exposes
 * it through the BaseResponse contract and through a typed getter. The payload carries a
 * back-office completion time and a list of AccountInfo entries, which Gson fills by their
 * serialized names.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import app.banking.model.AccountInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AccountBalanceResponse extends BaseResponse{

    @SerializedName("payload")
    private AccountBalancePayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return AccountBalancePayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // The cast throws ClassCastException for any Payload that is not an AccountBalancePayload;
        // null passes the cast and clears the field.
        this.payload=(AccountBalancePayload)payload;
    }

    /**
     * Returns the same object as getPayload, typed so callers need no cast.
     */
    public AccountBalancePayload getPayload4() {
        return payload;
    }

    public static class AccountBalancePayload extends Payload{

        @SerializedName("boCompletedTime")
        private String completedTime;

        @SerializedName("accountBalanceData")
        private List<AccountInfo> accountBalanceData;



        public List<AccountInfo> getAccountBalanceData() {
            return accountBalanceData;
        }

        public void setAccountBalanceData(List<AccountInfo> accountBalanceData) {
            this.accountBalanceData = accountBalanceData;
        }

        @Override
        public String toString(){
            return String.format("boCompletedTime=%s accountBalanceData=%s",
                    completedTime,
                    accountBalanceData);
        }
    }
}
