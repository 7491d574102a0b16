/*
 * Holds the data of a SEND_MONEY operation: the receiver MSISDN as an eight-byte long, a one-byte
 * currency code, the amount, then optional reason type and remark strings. readFields takes the
 * fields in that order and turns the code back into a Currency with Currency.fromCode. writeFields
 * emits them in the same order, leaving out any null optional string.
 */
package app.protocol.request.transaction;

import app.codes.Currency;
import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import java.math.BigDecimal;
import java.util.Arrays;

public class SendMoneyRequest extends OperationRequestData
{
    /** Receiver MSISDN */
    public long receiverMsisdn;
    /** Currency to send */
    public Currency currency;
    /** Amount to send */
    public BigDecimal amount;
    /** Optional: Reason type */
    public String reasonType;
    /** Optional: Send money remark */
    public String remark;


    public SendMoneyRequest()
    {
        super( OperationCode.SEND_MONEY );
    }


    // - - - - - Internal Implementation - - - - -

    @Override
    public void readFields( final BcdBuffer buffer )
    {
        receiverMsisdn = buffer.readLong();
        currency = Currency.fromCode( buffer.readByte() );
        amount = buffer.readAmount();
        // The optional strings carry no tag or flag and are recognised only by bytes left in the
        // buffer; this works because the operation data is written last in its message.
        if( buffer.hasRemaining() ) reasonType = buffer.readString();
        if( buffer.hasRemaining() ) remark = buffer.readString();
    }

    @Override
    public BcdBuffer writeFields( final BcdBuffer buffer )
    {
        buffer.buffer.putLong( receiverMsisdn );
        // currency and amount are required here; only the two trailing strings may be null.
        buffer.buffer.put( currency.code );
        buffer.writeAmount( amount );

        if( reasonType != null ) buffer.writeString( reasonType );

        // Only position tells the two strings apart, so a remark written without a reason type is
        // read back as the reason type; remark therefore needs reasonType set.
        if( remark != null ) buffer.writeString( remark );

        return buffer;
    }


    // - - - - - General Methods - - - - -

    @Override
    public boolean equals( final Object o )
    {
        if( this == o ) return true;
        if( !(o instanceof SendMoneyRequest) ) return false;
        if( !super.equals( o ) ) return false;
        
        final SendMoneyRequest request = (SendMoneyRequest) o;
        return receiverMsisdn == request.receiverMsisdn &&
            currency == request.currency &&
            CommonUtils.decimalEquals( amount, request.amount ) &&
            CommonUtils.equalsNullable( reasonType, request.reasonType ) &&
            CommonUtils.equalsNullable( remark, request.remark );
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode( new Object[]{super.hashCode(), receiverMsisdn,
            currency, amount, reasonType, remark} );
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = LogUtils.startBuilder( "{\"SendMoneyRequest\" : {\"receiverMsisdn\" : \"" );
        builder.append( receiverMsisdn ).append( "\", \"currency\" : \"" ).append( currency )
            .append( "\", \"amount\" : \"" ).append( amount ).append( "\", \"reasonType\" : \"" )
            .append( reasonType ).append( "\", \"remark\" : \"" ).append( remark ).append( "\"}, " );

        return LogUtils.wrapWith( builder, super.toString(), '}' );
    }
}
