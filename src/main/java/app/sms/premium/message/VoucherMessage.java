package app.sms.premium.message;

import java.util.List;

/**
 * An ATM voucher SMS: the first captured group is the voucher code.
 */
public class VoucherMessage extends ParsedMessage {

    public String voucherCode;

    @Override
    public void parseContent(List<String> matchedItems) {
        super.parseContent(matchedItems);
        voucherCode = items.isEmpty() ? null : items.get(0);
    }
}
