/*
 * Holds a single boxed integer error code constant, 4012.
 */
package app.config3;

public class ErrorCodes {

    public static final Integer ERROR_CODE = 4012;

}
