/*
 * Wraps android.util.Log so that info, debug and warning output is written only while
 * DebugConfig.logEnabled is true, and log is simply the debug level.
 */
package unnamed;

import android.util.Log;

/**
 * 日志：仅在 {@link DebugConfig#setLogEnabled(boolean)} 打开时输出
 */
public class Logger {
    public static boolean isEnabled() {
        return DebugConfig.logEnabled;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) {
            // String.valueOf turns a null message into the text "null", so Log is never handed
            // null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
