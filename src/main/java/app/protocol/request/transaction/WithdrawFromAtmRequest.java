/*
 * Holds the data of a WITHDRAW_FROM_ATM operation, which starts with a flags byte saying which
 * optional groups follow. The groups are an ATM identifier, then the amount and currency. Trailing
 * reason type and remark strings come after them and are read only while bytes remain. Unlike the
 * PIN bit in OperationRequest, these flags are not derived from the fields: callers set
 * idAvailable and amountAvailable, and writeFields follows them.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import app.sms.securechannel.BaseMessage;
import java.math.BigDecimal;
import java.util.Arrays;

public class WithdrawFromAtmRequest extends OperationRequestData
{
    /** Flag: If true, ATM identifier code available */
    public boolean idAvailable;
    /** Flag: If true, amount and currency available */
    public boolean amountAvailable;
    /** Optional: ATM identifier code */
    public String atmIdentifierCode;
    /** Optional: Currency to withdraw */
    public Currency currency;
    /** Optional: Amount to withdraw */
    public BigDecimal amount;
    /** Optional: Reason type */
    public String reasonType;
    /** Optional: Withdraw remark */
    public String remark;


    public WithdrawFromAtmRequest()
    {
        super( OperationCode.WITHDRAW_FROM_ATM );
    }


    // - - - - - Internal Implementation - - - - -

    @Override
    public void readFields( final BcdBuffer buffer )
    {
        // Bit 0: ATM identifier present, bit 1: amount and currency present
        final byte flags = buffer.readByte();
        // The writer sets masks 1 and 1 << 1, matching the values passed to hasFlag here; for
        // example, a byte of 3 means both groups are present and 2 means amount only.
        idAvailable = BaseMessage.hasFlag( flags, 1 );
        amountAvailable = BaseMessage.hasFlag( flags, 2 );

        // Fields whose flag is clear are not reset, so a reused instance keeps its earlier values.
        if( idAvailable ) atmIdentifierCode = buffer.readIdentifier();

        if( amountAvailable )
        {
            // In this message the amount comes before the currency byte, the reverse of the agent
            // and send-money layouts.
            amount = buffer.readAmount();
            currency = Currency.fromCode( buffer.readByte() );
        }

        if( buffer.hasRemaining() ) reasonType = buffer.readString();
        if( buffer.hasRemaining() ) remark = buffer.readString();
    }

    @Override
    public BcdBuffer writeFields( final BcdBuffer buffer )
    {
        byte flags = 0;
        if( idAvailable ) flags |= 1;
        // Both flags set gives 1 | 2 = 3, the value that readFields decodes back into both
        // booleans.
        if( amountAvailable ) flags |= (1 << 1);
        buffer.buffer.put( flags );

        if( idAvailable ) buffer.writeIdentifier( atmIdentifierCode );

        if( amountAvailable )
        {
            buffer.writeAmount( amount );
            // With amountAvailable true, amount and currency must both be set, because
            // currency.code is read here.
            buffer.buffer.put( currency.code );
        }

        if( reasonType != null ) buffer.writeString( reasonType );
        if( remark != null ) buffer.writeString( remark );

        return buffer;
    }


    // - - - - - General Methods - - - - -

    @Override
    public boolean equals( final Object o )
    {
        if( this == o ) return true;
        if( !(o instanceof WithdrawFromAtmRequest) ) return false;
        if( !super.equals( o ) ) return false;
        
        final WithdrawFromAtmRequest request = (WithdrawFromAtmRequest) o;
        // Every field is compared regardless of the flags, including those the flags mark as
        // absent.
        return idAvailable == request.idAvailable &&
            amountAvailable == request.amountAvailable &&
            CommonUtils.safeEquals( atmIdentifierCode, request.atmIdentifierCode ) &&
            CommonUtils.safeEquals( amount, request.amount ) && currency == request.currency &&
            CommonUtils.safeEquals( reasonType, request.reasonType ) &&
            CommonUtils.safeEquals( remark, request.remark );
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode( new Object[]{super.hashCode(), idAvailable, amountAvailable,
            atmIdentifierCode, amount, currency, reasonType, remark} );
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = LogUtils.startBuilder( "{\"WithdrawFromAtmRequest\" : {\"idAvailable\" : \"" );
        builder.append( idAvailable ).append( "\", \"amountAvailable\" : \"" ).append( amountAvailable )
            .append( "\", \"atmIdentifierCode\" : \"" ).append( atmIdentifierCode )
            .append( "\", \"amount\" : \"" ).append( amount ).append( "\", \"currency\" : \"" ).append( currency )
            .append( "\", \"reasonType\" : \"" ).append( reasonType ).append( "\", \"remark\" : \"" ).append( remark )
            .append( "\"}, " );

        return LogUtils.wrapWith( builder, super.toString(), '}' );
    }
}
