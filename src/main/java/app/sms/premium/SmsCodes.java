package app.sms.premium;

/**
 * Keys of the text-SMS pattern lists: "0" activation, "1" loan, "2" ATM voucher.
 */
public final class SmsCodes {

    public static final String[] smsResponseCodes = {"0", "1", "2"};

    private SmsCodes() {}
}
