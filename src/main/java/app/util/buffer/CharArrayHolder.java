package app.util.buffer;

/**
 * Wrapper of a char array.
 */

public class CharArrayHolder {

    /**
     * Char's array.
     */
    public char[] chars;

    /**
     * Constructor.
     *
     * @param chars the char's array
     */
    public CharArrayHolder(char[] chars) {
        // The array is stored by reference, so later changes show through both holders.
        this.chars = chars;
    }
}
