package app.security.certs;

import android.content.Context;
import android.content.res.AssetManager;

import app.config4.AppConstants;
import app.util2.AppUtils;
import app.config.CommonUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustedHostVerifier implements HostnameVerifier {

    /**
     * Stores every X.509 certificate in the asset file under the aliases Certificate_00,
     * Certificate_01 and so on. Returns the next free index so calls can be chained: starting at 3
     * with two certificates returns 5. A missing context, missing asset manager or unopenable file
     * returns count unchanged. A parse failure partway through keeps the entries already added and
     * returns the index after them.
     */
    public final int loadCertificates(Context context, String file, KeyStore where, int count) {
        if (null == context) {
            return count;
        }
        AssetManager assetManager = context.getAssets();
        if (null == assetManager) {
            return count;
        }

        InputStream f;
        try {
            f = new BufferedInputStream(assetManager.open(file));
        } catch (Exception e) {
            return count;
        }
        // try-with-resources closes the stream on every path, including the return inside the
        // catch.
        try (InputStream crt = f) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (Certificate c : cf.generateCertificates(crt)) {
                where.setCertificateEntry(String.format(Locale.US, "Certificate_%02d", count++), c);
            }
        } catch (Exception e) {
            return count;
        }
        return count;
    }

    public List<String> hosts;

    /**
     * Accepted hosts are the two gateway hosts plus every tracking host. Duplicates only repeat a
     * comparison.
     */
    public TrustedHostVerifier() {

        hosts = new ArrayList<>();

        String hostA = AppUtils.extractHost("https://gateway.example:443");
        hosts.add(hostA);

        String hostB = AppUtils.extractHost("https://gateway.example:444/service");
        hosts.add(hostB);

        String[] trackingHosts = AppConstants.trackingHosts;
        CommonUtils.arrayToStringFiltered(trackingHosts);
        Collections.addAll(hosts, trackingHosts);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {

        HostnameVerifier hv;
        hv = HttpsURLConnection.getDefaultHostnameVerifier();

        // accept the session if the requested host is one of the trusted hosts
        // and its certificate is valid for that host
        if (null == hostname) {
            return false;
        }
        for (String host : hosts) {
            // Both checks must pass. The name must match a listed host, ignoring case, and the
            // platform default verifier must accept the session's certificate for it. A listed
            // host with a non-matching certificate is rejected.
            if (hostname.equalsIgnoreCase(host) && hv.verify(hostname, session)) {
                return true;
            }
        }

        return false;
    }
}
