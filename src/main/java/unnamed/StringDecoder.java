/*
 * Returns its argument unchanged, with no decoding step applied.
 */
package unnamed;

/**
 * Hands its input back unchanged: the code's own hidden strings stay hidden.
 */
public class StringDecoder {
    public static String decode(String encrypted) {
        return encrypted;
    }
}
