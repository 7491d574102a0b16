package app.sms.premium.message;

/**
 * A matched text SMS of a key with no specific form.
 */
public class UnknownMessage extends ParsedMessage {
}
