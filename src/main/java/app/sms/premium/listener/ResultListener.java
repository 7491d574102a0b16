package app.sms.premium.listener;

import app.sms.premium.message.ParsedMessage;

/**
 * Receives a text SMS parsed by the patterns of its key.
 */
public interface ResultListener {

    void onResult(ParsedMessage message);
}
