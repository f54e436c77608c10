/*
 * Queues a task on the main thread, always deferred and never run inline.
 */
package unnamed;

public class MainThreadUtil {
    public static void post(Runnable task) {
        ThreadUtil.runDelayed(task, 0);
    }
}
