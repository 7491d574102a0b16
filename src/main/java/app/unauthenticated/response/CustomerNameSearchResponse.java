/*
 * Holds the reply data for a customer name search. The reply has three strings: first name, last
 * name and network. They come after the common result header that
 * UnauthenticatedTransactionBaseResponse reads and writes. decodeFields and encodeFields handle
 * the strings in one fixed order, so the two methods must change together.
 */
package app.unauthenticated.response;

import app.codes.QueryType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;

import java.util.Arrays;

public class CustomerNameSearchResponse extends UnauthenticatedOperationResponseData {

    public String firstName;
    public String lastName;
    public String network;

    public CustomerNameSearchResponse() {
        super(QueryType.CUSTOMER_NAME_SEARCH);
    }

    /**
     * Runs only for a successful reply, after the operation byte, status byte and result code have
     * been read. The three reads must stay in the order encodeFields writes them, because the
     * strings carry no tags.
     */
    @Override
    public void decodeFields(BcdBuffer buffer) {
        this.firstName = buffer.readString();
        this.lastName = buffer.readString();
        this.network = buffer.readString();
    }

    @Override
    public BcdBuffer encodeFields(BcdBuffer buffer) {
        buffer.writeString(this.firstName);
        buffer.writeString(this.lastName);
        buffer.writeString(this.network);
        return buffer;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof CustomerNameSearchResponse))
            return false;

        CustomerNameSearchResponse that = (CustomerNameSearchResponse) o;
        return CommonUtils.equalsNullable(this.firstName, that.firstName)
                && CommonUtils.equalsNullable(this.lastName, that.lastName)
                && CommonUtils.equalsNullable(this.network, that.network);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes. Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{this.firstName, this.lastName, this.network});
    }

    @Override
    public String toString() {
        StringBuilder b = LogUtils.startBuilder("{\"CustomerNameSearchResponse\" : {");
        b.append("\"firstName\" : \"").append(this.firstName).append("\"");
        b.append(", \"lastName\" : \"").append(this.lastName).append("\"");
        b.append(", \"network\" : \"").append(this.network).append("\"");
        b.append("}, ");
        return LogUtils.closeWithChar(b, super.toString(), '}');
    }
}
