/*
 * decode ignores its key and returns the given text unchanged.
 */
package unnamed;

/**
 * Hands its input back unchanged: the code's own hidden strings stay hidden.
 */
public class StringCipher {
    public String decode(String encrypted, String key) {
        return encrypted;
    }
}
