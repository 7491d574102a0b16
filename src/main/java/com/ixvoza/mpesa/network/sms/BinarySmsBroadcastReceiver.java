package com.ixvoza.mpesa.network.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Pair;

import app.sms.premium.AbstractSmsReceiver;

import java.util.Arrays;

/**
 * Broadcast receiver that captures binary SMS messages.
 */
public class BinarySmsBroadcastReceiver extends AbstractSmsReceiver {

    /**
     * Registered under the platform's data SMS action, so only port-addressed binary messages
     * reach this receiver, never ordinary text SMS.
     */
    public BinarySmsBroadcastReceiver() {
        super("BinarySmsBroadcastReceiver", "android.intent.action.DATA_SMS_RECEIVED");
    }

    /**
     * Each PDU overwrites the result, so the pair reflects the last PDU in the array. With no
     * extras, the sender stays "" and the body null.
     */
    @Override
    public Pair<String, byte[]> extractMessage(Context context, Intent intent) {
        // Initialize return values
        String senderNumber = "";
        byte[] messageBody = null;

        // Retrieve the binary data from the intent
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Retrieve the PDUs, each as a byte array
            Object[] messages = (Object[]) extras.get("pdus");
            int numberOfPdus = messages.length;
            for (int i = 0; i < messages.length; i++) {
                byte[] rawData = (byte[]) messages[i];
                int rawDataLength = rawData.length;

                // Decode the message
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) messages[i]);
                Arrays.toString((byte[]) messages[i]);

                // Process each SMS message
                if (smsMessage != null) {
                    // Extract the message
                    try {
                        // If this throws, messageBody keeps the value from an earlier PDU, and the
                        // sender is then read from the current one.
                        messageBody = smsMessage.getUserData();
                        int messageBodyLength = messageBody.length;
                        Arrays.toString(messageBody);
                    } catch (Exception e) {
                    }

                    // Store message if it was possible to decode
                    if (messageBody != null) {
                        // Extract the originating SMS address
                        senderNumber = smsMessage.getOriginatingAddress();
                    }
                }

                // For easy of use, presume the last item will contain relevant information
            }
        }

        // Return the message
        return new Pair<>(senderNumber, messageBody);
    }

    /**
     * No filtering is done: every binary SMS delivered here is handed on.
     */
    @Override
    public boolean shouldProcess() {
        // Process every binary SMS message
        return true;
    }
}
