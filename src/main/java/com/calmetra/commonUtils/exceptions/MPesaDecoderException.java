package com.calmetra.commonUtils.exceptions;

import org.apache.commons.codec.DecoderException;

/**
 * Exception thrown by the decoder operations related with M-Pesa.
 */
public class MPesaDecoderException extends Exception {
    public MPesaDecoderException(DecoderException e) {
        // Reuses the decoder's message and keeps the decoder exception as the cause.
        super(e.getMessage(), e);
    }
}
