package app.util2;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * general helpers for streams, collections and Android types.
 */
public class AppUtils {

    public static final int DEFAULT = 0;

    static {
        Charset.forName("UTF-8");
    }

    /**
     * closes the supplied closeables, ignoring errors.
     */
    public static void closeQuietly(String context, String detail, Closeable... closeables) {
        // sizeOfArray returns -1 for null, so a null array and an empty one both return early.
        // Null elements are skipped.
        if (sizeOfArray(closeables) < 1)
            return;
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException dwa) {
                }
            }
        }
    }

    /**
     * @param bytes some data.
     * @return hex encoded data.
     */
    public static String bytesToHex(byte[] bytes) {
        // hex digit table
        char[] digits = "0123456789abcdef".toCharArray();
        int length = bytes.length;
        // Each byte becomes two chars, so the output is twice the input length; 3 bytes give 6
        // chars.
        char[] hexChars = new char[length << 1];
        int j = 0;
        for (int i = 0; i < length; i++) {
            // Masking before the unsigned shift keeps indices in 0..15 even for negative bytes;
            // (byte) 0xAB gives indices 10 and 11.
            hexChars[j++] = digits[(bytes[i] & 0xF0) >>> 4];
            hexChars[j++] = digits[bytes[i] & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * helper to get just any random UUID.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * @param someUrl just any url
     * @return host part of the url or null if not extractable
     */
    public static String extractHost(String someUrl) {
        try {
            // Any exception, including one for a null or malformed URL, makes this return null.
            URL u = new URL(someUrl);
            String host = u.getHost();
            return host;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * reads all bytes from the supplied stream into a new byte array.
     *
     * @param inputStream any inputStream which is known to fully contain the data.
     * @return a new byte array with the data from inputStream in it.
     * @throws IOException on problems with inputStream
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int BUF_SIZE = 1024; // 1 KB

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Continue while there are bytes to read
        byte[] temp = new byte[BUF_SIZE];
        int bytesRead = 0;
        // Reads until end of stream. The stream is not closed here; the caller still owns it.
        while ((bytesRead = inputStream.read(temp, 0, temp.length)) != -1) {
            out.write(temp, 0, bytesRead);
        }

        // Retrieve the collected bytes
        out.flush();
        byte[] bytes = out.toByteArray();
        return bytes;
    }

    /**
     * @return if we appear to be inside a Robolectric test environment
     */
    public static boolean isRobolectric() {
        // Only an exact match of the whole fingerprint counts.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            return true;
        } else {
            return false;
        }
    }

    public static <T> List<T> orEmptyList(List<T> list) {
        if (list == null)
            return Collections.emptyList();
        else
            return list;
    }

    public static <K, V> Map<K, V> orEmptyMap(Map<K, V> map) {
        if (map == null)
            return Collections.emptyMap();
        else
            return map;
    }

    /**
     * avoid crashes on malformed colour strings.
     *
     * @return parsed colour or null, if not valid.
     */
    public static Integer parseColorOrNull(String clrCode, String mcc) {
        try {
            return Color.parseColor(clrCode);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putAllExtras(Intent intent, Map<String, ?> extras) {
        int len = sizeOfMap(extras);
        if (len < 1)
            return;
        // all values are put as strings
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            // String.valueOf turns a null value into the string "null". A null or empty map leaves
            // the intent unchanged.
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static boolean objectsEqual(Object a, Object b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    /**
     * NPE-safe string equality.
     */
    public static boolean stringsEqual(String a, String b) {
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    /**
     * The sizeOf helpers return -1 for null, so a single "< 1" check treats null and empty alike.
     */
    public static int sizeOfCollection(Collection<?> c) {
        if (c == null)
            return -1;
        return c.size();
    }

    public static int sizeOfMap(Map m) {
        if (m == null)
            return -1;
        return m.size();
    }

    public static int sizeOfArray(Object[] a) {
        if (a == null)
            return -1;
        return a.length;
    }

    /**
     * Buffers the whole stream in memory and does not close it.
     */
    public static ByteArrayInputStream toByteArrayInputStream(InputStream is) throws IOException {
        final int BUF_SIZE = 1024;
        byte[] buffer = new byte[BUF_SIZE];
        int len;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
        return bais;
    }

    /**
     * Returns null when no maps are passed, but an empty ContentValues when every map is null or
     * empty. Later maps overwrite earlier keys, and every value is stored as its String.valueOf
     * text.
     */
    public static ContentValues toContentValues(Map<String, ?>... maps) {
        int mapsLen = sizeOfArray(maps);
        if (mapsLen < 1) {
            return null;
        }
        ContentValues cv = new ContentValues();
        for (Map thisMap : maps) {
            if (AppUtils.sizeOfMap(thisMap) < 1) {
                continue;
            }
            for (Map.Entry entry : (Set<Map.Entry>) thisMap.entrySet()) {
                cv.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return cv;
    }
}
