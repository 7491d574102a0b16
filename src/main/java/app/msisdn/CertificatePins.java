package app.msisdn;

/**
 * Contains the certificate pins
 */

public final class CertificatePins {

    /**
     * Each entry is the path of one certificate file used as a pin.
     */
    public static final String[] certificateFiles = new String[]{
            "certs/crashlytics.com_443.cer"
    };

}
