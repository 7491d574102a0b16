package app.channel;

import app.sms.securechannel.SmsSession;

/**
 * Creates messages for an address and sends them.
 */
public interface MessageChannel {
    
    /**
     * Builds a message session for the given address; the result is what send expects.
     */
    SmsSession createMessage(String address);
    
    void send(SmsSession message);
    
}
