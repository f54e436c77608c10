/*
 * Base for ad platform adapters. load() resets per-load state, fails at once when the SDK is
 * unavailable, starts a timeout and then calls the subclass's requestAd(). The subclass reports
 * back through notifyLoaded or notifyLoadFailed. Exactly one answer per load reaches the request:
 * answered latches on the first, and generation makes timers from earlier loads inert.
 */
package unnamed;

import android.content.Context;

/**
 * 广告平台适配器：按 {@link AdRequest} 加载（超时结束、失败重试），并报告事件
 */
public abstract class AdapterBase {
    public AdConfig platformConfig;
    private final AdRequest request = new AdRequest();
    private AdItem adItem;
    private int retries;
    private boolean answered;
    /**
     * Raised by each resetState; a timeout acts only if the generation it captured is still
     * current.
     */
    private int generation;

    public AdRequest getRequest() {
        return request;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    protected Context getAppContext() {
        return request.getActivity().getApplicationContext();
    }

    protected void log(String msg) {
        Logger.log(getClass().getSimpleName(), msg);
    }

    protected void initialize() {
    }

    protected boolean isSdkAvailable() {
        return true;
    }

    protected abstract void requestAd();

    public abstract void show();

    public void load() {
        resetState();
        if (!isSdkAvailable()) {
            answer(AdLoadListener.FAILED);
            return;
        }
        initialize();
        if (request.getTimeout() > 0) {
            // If load runs at generation 1 this timer captures 1; a second load moves generation
            // to 2, so the first timer finds 1≠2 and stays silent.
            int current = generation;
            ThreadUtil.runDelayed(() -> {
                if (current == generation && !answered) {
                    log("load timed out");
                    answer(AdLoadListener.FAILED);
                }
            }, request.getTimeout());
        }
        requestAd();
    }

    protected void notifyLoaded(AdItem item) {
        if (answered) {
            return;
        }
        adItem = item;
        answer(AdLoadListener.LOADED);
    }

    /**
     * With maxRetry 1, the first failure raises retries to 1 and requests again, and the second
     * failure answers FAILED. Failures after an answer, including after a timeout, are ignored.
     */
    protected void notifyLoadFailed(String error) {
        if (answered) {
            return;
        }
        log("load failed: " + error);
        if (retries < request.getMaxRetry()) {
            retries++;
            requestAd();
        } else {
            answer(AdLoadListener.FAILED);
        }
    }

    /**
     * Latches answered before reporting, so a loaded, failed or timeout answer arriving later is
     * dropped.
     */
    private void answer(int event) {
        answered = true;
        request.report(event);
    }

    public void notifyFinished() {
        adItem = null;
    }

    public void resetState() {
        retries = 0;
        answered = false;
        generation++;
    }
}
