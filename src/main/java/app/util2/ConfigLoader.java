package app.util2;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ConfigLoader {
    public final static List<String> whitelist = Collections.emptyList();
    public final static List<String> blacklist = Collections.emptyList();

    /**
     * These sets are built once, when the class loads, from the lists above. Both lists are empty,
     * so both sets are empty and cannot be modified.
     */
    public final static Set<String> whitelistSet = Collections.unmodifiableSet(new HashSet<>(whitelist));
    public final static Set<String> blacklistSet = Collections.unmodifiableSet(new HashSet<>(blacklist));
    public static boolean enabled = true;

    /**
     * reads the whole stream and discards its content; errors are ignored.
     */
    public static void drainStream(String clientModel, String realPhoneNumber, InputStream warningStream) {
        try (InputStreamReader reader = new InputStreamReader(warningStream)) {
            // Reads in chunks of up to 4000 chars using the platform default charset. The reader
            // is closed when the block exits, whether or not an exception occurs.
            char[] buffer = new char[4000];
            int bytesRead;
            while ((bytesRead = reader.read(buffer)) != -1) {
                new String(buffer, 0, bytesRead);
            }
            reader.close();
        } catch (Exception e) {
        }
    }
}
