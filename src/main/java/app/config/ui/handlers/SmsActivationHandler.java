package app.config.ui.handlers;

import android.widget.TextView;

import app.config.event.ConfigEvent;
import app.sms.premium.listener.ResponseBase;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public final class SmsActivationHandler implements ConfigEvent {
    public final TextView textView;

    public SmsActivationHandler(TextView textView) {
        this.textView = textView;
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSmsActivationEvent(final ResponseBase response) {
        // A null response fails here with NullPointerException before anything else runs.
        Objects.requireNonNull(response);
        throw null;
    }
}
