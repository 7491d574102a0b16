/*
 * Subscribes to form value events on the main thread and copies the amount and currency into the
 * amount text, the currency text and each currency child of a container. Priority 1 puts it ahead
 * of default-priority subscribers to the same event on that bus.
 */
package app.config.ui.handlers;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.event.FormValuesEvent;

import com.ixvoza.mpesa.R;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Initialization logic that handles the FormValues and update the view with the correct
 * Amount and Currency.
 */
public final class AmountCurrencyHandler implements ConfigEvent {

    public final TextView amountView;
    public final TextView currencyView;
    public final ViewGroup currencyContainer;

    public AmountCurrencyHandler(final TextView amountView,
                          final TextView currencyView,
                          final ViewGroup currencyContainer) {
        this.amountView = amountView;
        this.currencyView = currencyView;
        this.currencyContainer = currencyContainer;
    }

    /**
     * Within the same thread mode, a higher priority value means EventBus delivers the event to
     * this handler earlier.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEvent(final FormValuesEvent formValuesEvent) {

        final Map<String, String> formValues = formValuesEvent.formValues;

        // TextUtils.isEmpty treats a missing key and "" alike. For example, $AMOUNT "" with
        // $SOURCE_AMOUNT "150" shows 150. When both are empty, the current amount is kept.
        final String amount = formValues.get("$AMOUNT");
        // A non-empty $AMOUNT replaces the shown amount; otherwise a non-empty $SOURCE_AMOUNT
        // is shown instead.
        if (!TextUtils.isEmpty(amount)) {
            CommonUtils.setTextViewText(amountView, amount);
        } else if (!TextUtils.isEmpty(formValues.get("$SOURCE_AMOUNT"))) {
            String defaultAmount = formValues.get("$SOURCE_AMOUNT");
            CommonUtils.setTextViewText(amountView, defaultAmount);
        }

        final String currency = formValues.get("$CURRENCY");
        // A missing or empty currency leaves the currency text, its visibility and the container
        // children untouched.
        if (!TextUtils.isEmpty(currency)) {
            CommonUtils.setTextViewText(currencyView, currency);
            currencyView.setVisibility(View.VISIBLE);

            if (currencyContainer.getChildCount() > 0) {
                for (int i = 0; i < currencyContainer.getChildCount(); i++) {
                    View v = currencyContainer.getChildAt(i);
                    // Each child is searched for its own currency view, and children without one
                    // are skipped.
                    View tv = v.findViewById(R.id.default_values_currency);
                    if (tv != null)
                        CommonUtils.setText(tv, currency);
                }
            }
        }
    }
}
