/*
 * Subscribes on the main thread to parsed SMS messages and puts the first captured item into a
 * text view. Messages with no items leave the text unchanged.
 */
package app.config.ui.handlers;

import android.widget.TextView;

import app.config.event.ConfigEvent;
import app.sms.premium.message.ParsedMessage;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public final class SmsActivationHandler implements ConfigEvent {
    public final TextView textView;

    public SmsActivationHandler(TextView textView) {
        this.textView = textView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSmsActivationEvent(final ParsedMessage response) {
        // Throws a NullPointerException if a null message is delivered.
        Objects.requireNonNull(response);
        // The first captured group of the SMS (the voucher code) fills the shared input.
        if (!response.items.isEmpty()) {
            textView.setText(response.items.get(0));
        }
    }
}
