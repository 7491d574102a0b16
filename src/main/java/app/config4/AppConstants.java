/*
 * Shared static tables used across the app: hosts, required permissions, bundled certificate asset
 * paths and supported locales.
 */
package app.config4;

import android.Manifest;

public final class AppConstants {
    public static final String[] trackingHosts = {
                        "crashlytics.com",
                };

    public static final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
    };


    public static final String[] certificatePaths = {
            "certs/gateway.wit.m-pesa.co.tz_new.cer",
            "certs/gateway.wit.m-pesa.co.tz_443.cer",
    };

    public static final String[] emptyStrings = new String[0];



    /**
     * Each inner pair maps a language code to its country-qualified locale tag.
     */
    public static final String[][] supportedLocales = { { "sw", "sw_TZ"},
            { "en", "en_TZ" }, };
}
