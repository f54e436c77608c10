package unnamed;

/**
 * 休眠助手
 */
public class SleepUtil {

    /**
     * 当前线程休眠 {@code millis} 毫秒
     *
     * @param millis 暂停时长
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Throwable ex) {
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
