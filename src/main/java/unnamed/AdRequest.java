/*
 * Holds the settings one adapter loads with, from position and size to timeout and retry limit. It
 * also remembers the last event reported so that event can be sent to the listener again.
 */
package unnamed;

import android.app.Activity;

/**
 * 一次广告请求的参数，及其事件的派发
 */
public class AdRequest {
    private int requestId;
    private int formatCode;
    private int priority;
    private String posId;
    private Activity activity;
    private int width;
    private int height;
    private int timeout;
    private int maxRetry;
    private AdLoadListener listener;
    /**
     * Last reported event code; stays 0 until report() is first called.
     */
    private int event;

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getFormatCode() {
        return formatCode;
    }

    public int getPriority() {
        return priority;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the event before dispatching, so a later dispatchEvent() replays the same code.
     */
    void report(int event) {
        this.event = event;
        dispatchEvent();
    }

    /**
     * 把最近的事件告诉监听者
     */
    public void dispatchEvent() {
        if (listener != null && event != 0) {
            listener.onAdEvent(event);
        }
    }
}
