/*
 * Converts the form's amount with the rate from a currency exchange response and records the
 * outcome. convertAmount parses the rate, writes it back into the view's value map, posts a
 * BooleanOutcomeEvent on the default EventBus, then marks the transaction log SUCCESS or FAILURE
 * and sends it. The caller must set the transaction and conversionMode fields before convertAmount
 * runs.
 */
package app.sdk.form;

import android.content.Context;
import android.text.TextUtils;

import app.calllog.CallLogKt;
import app.calllog.GenericCallLog;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.ui.ConfigScreenView;
import app.config2.Settings2;
import app.event.result.BooleanOutcomeEvent;
import app.manager.AppManager;
import app.miniapp.response.CurrencyExchangeResponse;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Map;

public class ExchangeRateProcessor<T> {
    /**
     * 0 divides the amount by the rate, 1 multiplies it; any other value yields 0.0.
     */
    public int conversionMode;
    public GenericCallLog transaction;
    /**
     * The same map object as the view's values, so entries written here are visible through the
     * view.
     */
    public final Map<String, String> params;
    public String tag;
    public boolean done;

    public ExchangeRateProcessor(Class<T> responseClazz, ConfigScreenView view, String method, Context context){
        this.params = view.values;
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        this.tag = method;
        done = false;
    }

    public final int convertAmount(T exchangeResponse) {
        // The type parameter is cast to CurrencyExchangeResponse, so any other response type fails
        // here.
        CurrencyExchangeResponse serverResponse = (CurrencyExchangeResponse) exchangeResponse;
        Map<String, String> hashMap = this.params;
        int mode = this.conversionMode;
        Settings2 session = AppManager.getInstance().userSession;
        String value = null;
        DecimalFormat formatter = new DecimalFormat();
        if (session != null && session.getConfigSettings() != null) {
            formatter = b.f.a.c.e.o.a_2.amountFormat(null).first;
        }
        Double rate = null;
        if (serverResponse != null) {
            rate = CommonUtils.parseAmountWithFormat(serverResponse.getCurrencyExchangeRate(), AppConfig.getGroupingSeparator(), "WSResponseProcessor", "getExchangeRate");
            if (rate != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BooleanOutcomeEvent(true, serverResponse.getCurrencyExchangeRate()));
            }
        }
        // A null response or an unparseable rate posts a false outcome and leaves value null,
        // which leads to FAILURE below.
        if (rate == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BooleanOutcomeEvent(false));
        } else {
            hashMap.put("$CONVERSION_RATE", String.valueOf(rate));
            Double amount = CommonUtils.parseAmountWithFormat(hashMap.get("$AMOUNT"), AppConfig.getGroupingSeparator(), "WSResponseProcessor", "extractConvertedAmount");
            if (amount == null) {
                // A missing or unparseable $AMOUNT counts as 0.
                amount = 0.0;
            }
            double valueToReturn = 0.0;
            // For example $AMOUNT 100 and rate 4 give 25 in mode 0 and 400 in mode 1.
            if (mode != 0) {
                if (mode == 1) {
                    valueToReturn = amount * rate;
                }
            } else {
                valueToReturn = amount / rate;
            }
            value = formatter.format(valueToReturn);
        }

        // done is set whatever the outcome, before the log is sent.
        done = true;
        if (!TextUtils.isEmpty(value)) {
            transaction.setStatus(GenericCallLog.CallStatus.SUCCESS);
            transaction.setResponseTime(System.currentTimeMillis());
            CallLogKt.sendLogAsync(transaction, true);
            return 0;
        }
        transaction.setStatus(GenericCallLog.CallStatus.FAILURE);
        transaction.setResponseTime(System.currentTimeMillis());
        CallLogKt.sendLogAsync(transaction, true);
        // Returns 0 when a formatted value was produced and -3 otherwise.
        return -3;
    }

}
