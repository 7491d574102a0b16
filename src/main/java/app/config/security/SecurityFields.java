/*
 * Lists two form field names, pin and newSecurityCredential, in a fixed array.
 */
package app.config.security;

public final class SecurityFields {

    public static final String[] SECURE_FIELD_NAMES = new String[] {
            "pin",
            "newSecurityCredential"};

}
