/*
 * Holds one shared UTF-8 Charset constant, resolved once at class load.
 */
package app.codec;

import java.nio.charset.Charset;

public class Charsets {

    public static final Charset UTF8 = Charset.forName("UTF-8");
}
