/*
 * Response wrapper for an account statement. Its "payload" object holds a back-office completion
 * time and a nested statement object from api.model.statement, a type with the same simple name as
 * this class.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AccountStatementResponse extends BaseResponse {

    @SerializedName("payload")
    private AccountStatementPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return AccountStatementPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        // The cast rejects any other Payload subtype with ClassCastException.
        this.payload=(AccountStatementPayload)payload;
    }

    public AccountStatementPayload getPayload3() {
        return payload;
    }

    public static class AccountStatementPayload extends Payload{

        @SerializedName("boCompletedTime")
        private String completedTime;

        /**
         * The type is written fully qualified because the bare simple name would resolve to the
         * enclosing AccountStatementResponse.
         */
        @SerializedName("accountStatementListData")
        private api.model.statement.AccountStatementResponse accountStatementListData;

        public api.model.statement.AccountStatementResponse getAccountStatementListData() {
            return accountStatementListData;
        }

        @Override
        public String toString(){
            return String.format("boCompletedTime=%s accountStatementListData=%s",
                    completedTime,
                    accountStatementListData);
        }
    }
}
