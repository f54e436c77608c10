/*
 * Moves work between threads: a shared cached pool for background tasks, and the main looper for
 * UI and delayed tasks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换助手
 */
public class ThreadUtil {
    /**
     * The cached pool creates threads on demand and reuses idle ones, with no cap on their number.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable task) {
        // Already on the main thread, the task runs synchronously instead of waiting behind queued
        // work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            runDelayed(task, 0);
        }
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
