/*
 * Process-wide registry that gives each integer ad id a single AdInstance, created on first
 * request.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个广告 id 一个 {@link AdInstance}
 */
public class AdManager {
    private static volatile AdManager instance;
    private final Map<Integer, AdInstance> ads = new HashMap<>();

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two threads asking for the same new id cannot create two instances; the
     * same id returns the same AdInstance for the life of the process.
     */
    public synchronized AdInstance getAd(int adId) {
        return ads.computeIfAbsent(adId, AdInstance::new);
    }
}
