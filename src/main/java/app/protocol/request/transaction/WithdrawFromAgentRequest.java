/*
 * Holds the data of a WITHDRAW_FROM_AGENT operation. It starts with the receiver, written with
 * writeIdentifier, the same encoding OperationRequest uses for its initiator. A one-byte currency
 * code and the amount follow, then optional reason type and remark strings. readFields reads these
 * in the same order. The trailing strings are read only while bytes remain, so they must stay
 * last.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import java.math.BigDecimal;
import java.util.Arrays;

public class WithdrawFromAgentRequest extends OperationRequestData
{
    /** Receiver identifier */
    public String receiverIdentifier;
    /** Currency to withdraw */
    public Currency currency;
    /** Amount to withdraw */
    public BigDecimal amount;
    /** Optional: Reason type */
    public String reasonType;
    /** Optional: Withdraw remark */
    public String remark;


    public WithdrawFromAgentRequest()
    {
        super( OperationCode.WITHDRAW_FROM_AGENT );
    }


    // - - - - - Internal Implementation - - - - -

    @Override
    public void readFields( final BcdBuffer buffer )
    {
        receiverIdentifier = buffer.readIdentifier();
        // Currency comes before the amount here, while WithdrawFromAtmRequest writes the amount
        // first; each class's reader and writer must keep its own order.
        currency = Currency.fromCode( buffer.readByte() );
        amount = buffer.readAmount();

        if( buffer.hasRemaining() ) reasonType = buffer.readString();
        if( buffer.hasRemaining() ) remark = buffer.readString();
    }

    @Override
    public BcdBuffer writeFields( final BcdBuffer buffer )
    {
        buffer.writeIdentifier( receiverIdentifier );
        buffer.buffer.put( currency.code );
        buffer.writeAmount( amount );

        if( reasonType != null ) buffer.writeString( reasonType );
        // When reasonType is null, a set remark takes the first string slot and is read back as
        // the reason type.
        if( remark != null ) buffer.writeString( remark );

        return buffer;
    }


    // - - - - - General Methods - - - - -

    @Override
    public boolean equals( final Object o )
    {
        if( this == o ) return true;
        if( !(o instanceof WithdrawFromAgentRequest) ) return false;
        if( !super.equals( o ) ) return false;
        
        final WithdrawFromAgentRequest request = (WithdrawFromAgentRequest) o;
        return CommonUtils.safeEquals( receiverIdentifier, request.receiverIdentifier ) && currency == request.currency &&
            CommonUtils.decimalEquals( amount, request.amount ) &&
            CommonUtils.equalsNullable( reasonType, request.reasonType ) &&
            CommonUtils.equalsNullable( remark, request.remark );
    }

    @Override
    public int hashCode()
    {
        // Hashing the amount through decimalHashKey keeps hashCode consistent with the
        // decimalEquals comparison in equals.
        BigDecimal amountKey = CommonUtils.decimalHashKey(amount);
        return Arrays.hashCode( new Object[]{super.hashCode(), receiverIdentifier, currency,
            amountKey, reasonType, remark} );
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = LogUtils.startBuilder( "{\"WithdrawFromAgentRequest\" : {\"receiverIdentifier\" : \"" );
        builder.append( receiverIdentifier ).append( "\", \"currency\" : \"" ).append( currency )
            .append( "\", \"amount\" : \"" ).append( amount ).append( "\", \"reasonType\" : \"" )
            .append( reasonType ).append( "\", \"remark\" : \"" ).append( remark ).append( "\"}, " );

        return LogUtils.wrapWith( builder, super.toString(), '}' );
    }
}
