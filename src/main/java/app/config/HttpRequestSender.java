package app.config;

import android.content.ContentValues;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.config.core.ResponseCallback;
import app.miniapp.response.ResponseStatus;

/**
 * Sends HTTP requests over HttpURLConnection and hands the outcome to a {@link ResponseCallback}:
 * onResponse with the body stream for a 2xx answer, onFailure with the HTTP code otherwise.
 */
public class HttpRequestSender {

    /** Used while no timeout is set. */
    public static final int DEFAULT_TIMEOUT_MILLIS = 30000;

    private Integer timeoutMillis;

    /**
     * Sets the connect and read timeout of the next requests; null restores the default.
     */
    public void setTimeoutMillis(Integer timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * GET with the params as query parameters.
     */
    public void get(String url, String contentType, ContentValues params, ResponseCallback callback, boolean followRedirects) {
        String fullUrl = url;
        if (params != null && params.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> entry : params.valueSet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            fullUrl = builder.build().toString();
        }
        execute("GET", fullUrl, contentType, null, null, null, callback, followRedirects, "get");
    }

    /**
     * POST of the body, with the headers as request headers.
     */
    public void post(String url, String contentType, String body, ContentValues headers, ResponseCallback callback, boolean followRedirects) {
        execute("POST", url, contentType, body, null, headers, callback, followRedirects, "post");
    }

    /**
     * Sends one request. Both header sets are added as request headers; the body is sent as UTF-8
     * when not null.
     */
    public void execute(String method, String url, String contentType, String body, ContentValues headers,
                        ContentValues extraHeaders, ResponseCallback callback, boolean followRedirects, String tag) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                PerfManager perfManager = PerfManager.getInstance();
                if (perfManager != null && perfManager.hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(perfManager.hostnameVerifier);
                }
            }
            int timeout = timeoutMillis == null || timeoutMillis <= 0 ? DEFAULT_TIMEOUT_MILLIS : timeoutMillis;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setUseCaches(false);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
                connection.setRequestProperty("Accept", contentType);
            }
            addHeaders(connection, headers);
            addHeaders(connection, extraHeaders);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                InputStream in = connection.getInputStream();
                callback.onResponse(in);
                if (callback.result == null) {
                    ResponseStatus status = new ResponseStatus();
                    status.setHttpCode(code);
                    callback.result = status;
                }
            } else {
                callback.onFailure(code, null, connection.getResponseMessage());
            }
        } catch (IOException | RuntimeException e) {
            callback.error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void addHeaders(HttpURLConnection connection, ContentValues headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : headers.valueSet()) {
            if (entry.getValue() != null) {
                connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
