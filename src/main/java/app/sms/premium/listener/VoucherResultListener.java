package app.sms.premium.listener;

import app.sms.premium.message.ParsedMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands a received ATM voucher SMS to the screens waiting for it, as a sticky event.
 */
public class VoucherResultListener implements ResultListener {

    @Override
    public void onResult(ParsedMessage message) {
        EventBus.getDefault().postSticky(message);
    }
}
