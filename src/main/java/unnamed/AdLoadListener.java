package unnamed;

/**
 * 广告请求的事件
 */
public interface AdLoadListener {
    /**
     * Event codes 1 to 5 an ad request reports; 0 means none yet.
     */
    int LOADED = 1;
    int FAILED = 2;
    int SHOWN = 3;
    int REWARD = 4;
    int CLOSED = 5;

    void onAdEvent(int event);
}
