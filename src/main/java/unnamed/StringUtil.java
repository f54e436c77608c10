/*
 * Delegates empty-text checks to EmptyChecker.
 */
package unnamed;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return EmptyChecker.isEmpty(s);
    }
}
