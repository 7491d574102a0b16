/*
 * Encodes and decodes a start or complete operation message in this order: a flags byte, the
 * initiator identifier, and a PIN. The PIN is written with length 6 only when the flags' pin bit
 * is set. A session string and an available balance follow only for COMPLETE_OPERATION, and the
 * operation-specific data handled by OperationRequestData comes last. updateXHeaderFlag checks the
 * required fields and sets the pin bit from the pin field. writePayload looks only at that bit, so
 * updateXHeaderFlag should run before writing.
 */
package app.protocol.request.transaction;

import app.codes.MessageType;
import app.config.CommonUtils;
import app.model.BcdBuffer;
import app.util.LogUtils;
import app.response.account.AccountResponseBase;
import app.sms.securechannel.BaseMessage;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

public class OperationRequest extends BaseMessage implements Serializable
{
    /** Options bit set */
    public final AccountResponseBase.Options flags = new AccountResponseBase.Options();
    /** Transaction initiator identifier */
    public String msisdn;
    /** Optional: PIN */
    public String pin;
    /** Optional: Session Id for COMPLETE_OPERATION */
    public String sessionId;
    /** Optional: Available balance for COMPLETE_OPERATION */
    public BigDecimal availableBalance;
    /** Transaction request data */
    public OperationRequestData requestData;


    public OperationRequest()
    {
        super( MessageType.START_OPERATION, false );
    }

    /**
     * Passing true builds a COMPLETE_OPERATION message and false a START_OPERATION one, the same
     * type the no-argument constructor uses.
     */
    public OperationRequest( final boolean complete )
    {
        super( (complete) ? MessageType.COMPLETE_OPERATION :
            MessageType.START_OPERATION, false );
    }


    // - - - - - Internal Implementation - - - - -

    @Override
    public void readPayload( final BcdBuffer buffer )
    {
        // The read order mirrors writePayload exactly; the flags byte comes first because its pin
        // bit decides whether PIN digits follow the identifier.
        flags.fromByte( buffer.readByte() );

        msisdn = buffer.readIdentifier();
        // Clearing pin when the bit is off stops a reused instance from reporting a PIN that the
        // message did not carry.
        if( flags.pin ) pin = buffer.readBcd( 6 );
        else pin = null;

        // Session and balance are on the wire only for complete messages; on a start message these
        // fields keep whatever values they already had.
        if( messageType.equals( MessageType.COMPLETE_OPERATION ) )
        {
            sessionId = buffer.readString();
            availableBalance = buffer.readAmount();
        }

        requestData = OperationRequestData.parse( buffer );
    }

    @Override
    public BcdBuffer writePayload( final BcdBuffer buffer )
    {
        buffer.buffer.put( flags.toByte() );

        buffer.writeIdentifier( msisdn );
        if( flags.pin ) buffer.writeBcd( 6, pin );

        if( messageType.equals( MessageType.COMPLETE_OPERATION ) )
        {
            buffer.writeString( sessionId );
            buffer.writeAmount( availableBalance );
        }

        // Operation data goes last, which lets its subclasses read optional trailing strings until
        // the buffer runs out.
        return requestData.write( buffer );
    }


    // - - - - - General Methods - - - - -

    @Override
    public void updateXHeaderFlag()
    {
        if( msisdn == null )
            throw new IllegalStateException( "Unspecified transaction initiator" );

        if( requestData == null )
            throw new IllegalStateException( "No transaction requestData specified" );

        // The pin bit is taken from the field, so after this call the bit that is written and the
        // PIN that is actually sent agree.
        flags.pin = (pin != null);

        super.updateXHeaderFlag();
    }

    @Override
    public boolean equals( final Object o )
    {
        if( this == o ) return true;
        if( o == null || getClass() != o.getClass() ) return false;
        if( !super.equals( o ) ) return false;

        final OperationRequest request = (OperationRequest) o;
        return flags.equals( request.flags ) &&
            CommonUtils.safeEquals( msisdn, request.msisdn ) &&
            CommonUtils.safeEquals( pin, request.pin ) &&
            CommonUtils.safeEquals( requestData, request.requestData ) &&
            CommonUtils.equalsNullable( sessionId, request.sessionId ) &&
            CommonUtils.decimalEquals( availableBalance, request.availableBalance );
    }

    @Override
    public int hashCode()
    {
        // The balance is hashed through decimalHashKey to stay consistent with the decimalEquals
        // comparison in equals.
        return Arrays.hashCode( new Object[]{super.hashCode(),
            flags, msisdn, pin, sessionId,
            CommonUtils.decimalHashKey(availableBalance), requestData} );
    }

    @Override
    public String toString()
    {
        // The PIN itself is never printed
        final String pinF = ( pin == null ) ? "<null>" : "<pin>";
        final StringBuilder builder = LogUtils.startBuilder( "{\"" );
        builder.append( ( messageType.equals( MessageType.COMPLETE_OPERATION ) ) ? "Complete" : "Start" );
        builder.append( "OperationRequest\" : {" );
        builder.append( flags );
        builder.append( ", \"msisdn\": \"" );
        LogUtils.appendFields( builder, msisdn, "\", \"pin\" : \"", pinF, "\", \"sessionID\" : \"" );
        builder.append( sessionId ).append( "\", \"availableBalance\" : \"" );
        builder.append( availableBalance ).append( "\", \"requestData\" : \"" );
        return LogUtils.wrapWith( builder.append( requestData ).append( "\"}, " ), super.toString(), '}' );
    }
}
