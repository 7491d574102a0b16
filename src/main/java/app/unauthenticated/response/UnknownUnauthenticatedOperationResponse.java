/*
 * Stands for a reply to an undefined request. It carries no fields of its own, so both hooks do
 * nothing. The message holds only the operation, success flag and result code that the base class
 * manages.
 */
package app.unauthenticated.response;

import app.codes.QueryType;
import app.model.BcdBuffer;
import app.util.LogUtils;

public class UnknownUnauthenticatedOperationResponse extends UnauthenticatedOperationResponseData {


    public UnknownUnauthenticatedOperationResponse() {
        super(QueryType.UNDEFINED_REQUEST);
    }

    @Override
    public void decodeFields(BcdBuffer buffer) {
    }

    @Override
    public BcdBuffer encodeFields(BcdBuffer buffer) {
        return buffer;
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        StringBuilder b = LogUtils.startBuilder("\"UnknownUnauthenticatedOperationResponse\" : {}, ");
        return LogUtils.closeWithChar(b, super.toString(), '}');
    }
}
