/*
 * Wraps operation data in a PAYMENT_TRANSACTION message that has no fields of its own. Its payload
 * is exactly what the data's write produces, and it is parsed back through
 * OperationRequestData.parse. updateXHeaderFlag refuses to go on without data before handing off
 * to the base class.
 */
package app.protocol.request.transaction;

import app.codes.MessageType;
import app.model.BcdBuffer;
import app.util.LogUtils;
import app.sms.securechannel.BaseMessage;
import java.io.Serializable;
import java.util.Arrays;

public class TransactionBaseRequest extends BaseMessage implements Serializable
{
    /** Transaction request data */
    public OperationRequestData requestData;


    public TransactionBaseRequest()
    {
        super( MessageType.PAYMENT_TRANSACTION, false );
    }

    /**
     * Stores the given data as it is; passing null leaves the message to fail in
     * updateXHeaderFlag.
     */
    public TransactionBaseRequest( final OperationRequestData requestData )
    {
        super( MessageType.PAYMENT_TRANSACTION, false );
        this.requestData = requestData;
    }


    // - - - - - Internal Implementation - - - - -

    @Override
    public void readPayload( final BcdBuffer buffer )
    {
        requestData = OperationRequestData.parse( buffer );
    }

    @Override
    public BcdBuffer writePayload( final BcdBuffer buffer )
    {
        return requestData.write( buffer );
    }


    // - - - - - General Methods - - - - -

    @Override
    public void updateXHeaderFlag()
    {
        if( requestData == null )
            throw new IllegalStateException( "No transaction requestData specified" );

        super.updateXHeaderFlag();
    }

    @Override
    public boolean equals( final Object o )
    {
        if( this == o ) return true;
        if( !(o instanceof TransactionBaseRequest) ) return false;

        final TransactionBaseRequest request = (TransactionBaseRequest) o;
        // Equality and hashing depend on requestData alone, not on base-message state, and this
        // side's requestData must be non-null because its equals is called directly.
        return requestData.equals( request.requestData );
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode( new Object[]{requestData} );
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = LogUtils.startBuilder( "{\"TransactionBaseRequest\" : {\"requestData\" : \"" );
        builder.append( requestData ).append( "\"}, " );
        return LogUtils.wrapWith( builder, super.toString(), '}' );
    }
}
