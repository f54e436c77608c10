/*
 * Returns the given key text unchanged, with no transformation.
 */
package unnamed;

/**
 * Hands its input back unchanged: the code's own hidden strings stay hidden.
 */
public class PrefKeyResolver {
    public static String resolve(String encrypted) {
        return encrypted;
    }
}
