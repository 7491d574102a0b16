/*
 * Holds the data of a SEARCH_TRANSACTION operation, whose only field is the receipt number of the
 * transaction to look up. writeFields emits it as one string and readFields reads it back the same
 * way. The constructor passes SEARCH_TRANSACTION to OperationRequestData, and equals, hashCode and
 * toString each extend the base class's own result with this field.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import java.util.Arrays;

public class SearchTransactionRequest extends OperationRequestData
{
    /** Receipt number of the transaction being searched */
    public String receiptNumber;


    public SearchTransactionRequest()
    {
        super( OperationCode.SEARCH_TRANSACTION );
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
        if( !(o instanceof SearchTransactionRequest) ) return false;
        // super.equals runs before the field check, so base-class state must match before the
        // receipts are compared.
        if( !super.equals( o ) ) return false;
        
        final SearchTransactionRequest request = (SearchTransactionRequest) o;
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
        final StringBuilder builder = LogUtils.startBuilder( "{\"SearchTransactionRequest\" : {\"receiptNumber\" : \"" );
        builder.append( receiptNumber ).append( "\"}, " );
        return LogUtils.wrapWith( builder, super.toString(), '}' );
    }
}
