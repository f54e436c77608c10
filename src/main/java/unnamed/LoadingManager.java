/*
 * Holds the outcome of SDK start-up for the game's Activity as one process-wide flag.
 */
package unnamed;

import android.app.Activity;

/**
 * 启动加载：关联游戏的 Activity 并初始化 SDK
 */
public class LoadingManager {
    private static volatile LoadingManager instance;
    private boolean ready;

    public static LoadingManager getInstance() {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    public void attach(Activity activity) {
        // ready mirrors the result of the most recent init call; calling attach again re-runs init
        // and can reset ready to false. Before any attach, isReady is false.
        ready = SdkManager.getInstance().init(activity);
    }

    public boolean isReady() {
        return ready;
    }
}
