/*
 * Checked exception whose constructors pass the message, and the cause when one is given, on to
 * Exception. The two-argument constructor sets the cause to null, so getCause() returns null for
 * it.
 */
package com.dortatra.mpesa.sms.communication.objects.exceptions;

import app.protocol.response.TransportProtocolError;

/**
 * Checked exception that represents transport protocol errors.
 */
public class TransportProtocolException extends Exception {

    public TransportProtocolException(String message,
            TransportProtocolError transportProtocolError) {
        super(message, null);
    }

    public TransportProtocolException(String message,
            TransportProtocolError transportProtocolError, Throwable cause) {
        super(message, cause);
    }
}
