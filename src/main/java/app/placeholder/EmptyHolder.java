package app.placeholder;

/**
 * Empty placeholder class.
 */

public class EmptyHolder {
}
