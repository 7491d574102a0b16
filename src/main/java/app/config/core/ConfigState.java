/*
 * Holds state for a configuration flow: a default date range, an amount that starts at -1, and a
 * listener factory.
 */
package app.config.core;

import android.content.ContentValues;

import app.network.task.SdkListenerFactory;

public class ConfigState {
    public DateRange dateRange;
    public double amount;
    public SdkListenerFactory details;

    public ConfigState() {
        new ContentValues();
        dateRange = new DateRange();
        amount = -1;
        details = new SdkListenerFactory();
    }
}
