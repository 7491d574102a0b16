/*
 * Holds the data of a REVERSE_TRANSACTION operation: only the receipt number of the transaction to
 * reverse. writeFields writes it as one string and readFields reads it back the same way. The
 * constructor fixes the operation code passed to OperationRequestData, and equals, hashCode and
 * toString each combine this field with the base class's result.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import java.util.Arrays;

public class ReverseTransactionRequest extends OperationRequestData
{
    /** Receipt number of the transaction being reversed */
    public String receiptNumber;


    public ReverseTransactionRequest()
    {
        super( OperationCode.REVERSE_TRANSACTION );
    }


    // - - - - - Internal Implementation - - - - -

    @Override
    public void readFields( final BcdBuffer buffer )
    {
        receiptNumber = buffer.readString();
    }

    @Override
    public BcdBuffer writeFields( final BcdBuffer buffer )
    {
        buffer.writeString( receiptNumber );

        return buffer;
    }


    // - - - - - General Methods - - - - -

    @Override
    public boolean equals( final Object o )
    {
        if( this == o ) return true;
        // Using instanceof rather than getClass lets a subclass instance compare equal when
        // super.equals and the receipt number both match.
        if( !(o instanceof ReverseTransactionRequest) ) return false;
        if( !super.equals( o ) ) return false;
        
        final ReverseTransactionRequest request = (ReverseTransactionRequest) o;
        return CommonUtils.equalsNullable( receiptNumber, request.receiptNumber );
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode( new Object[]{super.hashCode(), receiptNumber} );
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = LogUtils.startBuilder( "{\"ReverseTransactionRequest\" : {\"receiptNumber\" : \"" );
        builder.append( receiptNumber ).append( "\"}, " );
        return LogUtils.wrapWith( builder, super.toString(), '}' );
    }
}
