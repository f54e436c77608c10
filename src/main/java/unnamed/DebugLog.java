/*
 * Sends messages to Logger under the fixed tag "DebugLog".
 */
package unnamed;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void print(String msg) {
        Logger.log(TAG, msg);
    }
}
