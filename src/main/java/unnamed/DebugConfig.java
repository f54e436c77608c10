/*
 * Two process-wide debug flags; volatile so a value set on one thread is seen by others.
 */
package unnamed;

/**
 * 调试开关
 */
public class DebugConfig {
    static volatile boolean logEnabled;
    static volatile boolean abTest;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setAbTest(boolean enabled) {
        abTest = enabled;
    }
}
