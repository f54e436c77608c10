/*
 * Wraps one loaded ad item for its adapter and tracks whether it can still be shown. setup binds
 * the item, stamps a start time on the clock that SdkManager selects (system time or elapsed
 * realtime), and adds the source's expiry duration to get expireTime. isAvailable later reads the
 * same clock, compares it against expireTime and then asks the item whether it is ready.
 * markFinished, showAd and finishAd set the finished flag, after which isAvailable is false;
 * finishAd also resets the adapter and stamps the timer. Request data lives on the adapter's
 * AdRequest, which getAdRequest reads on every call.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.common.enum2.Style;
import com.support.ads.AdStringDecoder;

/**
 * 统一管理广告生命周期、延时等
 */
public class AdController {
    private AdapterBase adapter;
    private AdType adType;
    private AdItem adItem;
    /**
     * Set by markFinished, showAd and finishAd and never cleared here. Once it is true,
     * isAvailable returns false without checking expiry.
     */
    private boolean finished;
    private boolean closed;
    private int priority;
    /**
     * Records wall-clock marks with System.currentTimeMillis. This is independent of the clock
     * choice used for expiry.
     */
    private ElapsedTimer timer = new ElapsedTimer();
    private long startTime;
    /**
     * Start time plus the source's expiry duration, on the same clock as startTime. It is zero
     * until setup runs.
     */
    private long expireTime;

    public AdController(AdapterBase adapter) {
        this.adapter = adapter;
    }

    public void startTimer() {
        timer.resetBase();
    }

    public void markFinished() {
        this.finished = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public Style getStyle() {
        return adType == null ? Style.unknown : adType.getStyle();
    }

    public AdType getAdType() {
        return adType;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public boolean isInvalid() {
        return adItem == null || adItem.isInvalid();
    }

    public AdapterBase getAdapter() {
        return adapter;
    }

    /**
     * Each request-derived getter returns -1 when the adapter has no request. The adapter itself
     * must be non-null, since getAdRequest dereferences it.
     */
    public int getAdFormatCode() {
        AdRequest request = getAdRequest();
        return request != null ? request.getFormatCode() : -1;
    }

    public int getRequestId() {
        AdRequest request = getAdRequest();
        return request != null ? request.getRequestId() : -1;
    }

    public int getRequestPriority() {
        AdRequest request = getAdRequest();
        return request != null ? request.getPriority() : -1;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Reading an elapsed value has a side effect: each timer call overwrites its own mark with the
     * current time before subtracting. It returns 0 while no item has been set up.
     */
    public long getElapsedAfterShow() {
        if (adItem == null) {
            return 0;
        }
        return timer.elapsedSinceShowMark();
    }

    public long getElapsedAfterLoad() {
        if (adItem == null) {
            return 0;
        }
        return timer.elapsedAfterLoad();
    }

    public long getElapsedSinceEnd() {
        if (adItem == null) {
            return 0;
        }
        return timer.elapsedSinceEnd();
    }

    public long getElapsedAfterClick() {
        if (adItem == null) {
            return 0;
        }
        return timer.elapsedAfterClick();
    }

    /**
     * adItem must be non-null, since bind is called on it right away. Example: with the
     * elapsed-realtime clock at 10,000 and a duration of 3,600,000, expireTime is 3,610,000, and
     * isAvailable stays true while the clock reads less than that.
     */
    public void setup(AdType adType, AdItem adItem, int priority) {
        this.adType = adType;
        this.adItem = adItem;
        this.priority = priority;
        this.adItem.bind(this);
        this.startTime = SystemClock.elapsedRealtime();
        // This clock choice must match the one in isAvailable. Otherwise the expiry comparison
        // would mix an uptime value with an epoch value.
        if (SdkManager.getInstance().useSystemTime()) {
            this.startTime = System.currentTimeMillis();
        }
        long duration = ExpiryCalculator.getExpiryDuration(this.adItem.source);
        this.expireTime = this.startTime + duration;
        // Formatting or logging failures are caught here, so setup still reaches startTimer.
        try {
            Logger.log(AdStringDecoder.decode(""), AdStringDecoder.decode("") + this.adItem.source
                    + AdStringDecoder.decode("") + (SdkManager.getInstance().useSystemTime() ? TimeFormatter.format(TimeFormatter.toDate(this.expireTime)) : this.expireTime));
        } catch (Exception ex) {
            Logger.log(AdStringDecoder.decode(""), ex.getMessage());
        }
        startTimer();
    }

    /**
     * A mark of 0 means it has not been stamped yet. Click, load and show-mark readings measure
     * from startMark once it is set, otherwise from endMark; startMark and endMark readings
     * measure from baseMark. Example: with baseMark at 1,000 and finishAd stamping startMark at
     * 5,000, a click reading at 7,000 returns 2,000.
     */
    public class ElapsedTimer {
        long baseMark;
        long loadMark;
        long startMark;
        long endMark;
        long showMark;
        long clickMark;

        ElapsedTimer() {
        }

        long elapsedSinceShowMark() {
            showMark = System.currentTimeMillis();
            return showMark - (startMark > 0 ? startMark : endMark);
        }

        long elapsedAfterLoad() {
            loadMark = System.currentTimeMillis();
            return loadMark - (startMark > 0 ? startMark : endMark);
        }

        long elapsedAfterShow() {
            startMark = System.currentTimeMillis();
            return startMark - baseMark;
        }

        long elapsedSinceEnd() {
            endMark = System.currentTimeMillis();
            return endMark - baseMark;
        }

        long elapsedAfterClick() {
            clickMark = System.currentTimeMillis();
            return clickMark - (startMark > 0 ? startMark : endMark);
        }

        void resetBase() {
            baseMark = System.currentTimeMillis();
        }
    }

    /**
     * Needs setup to have run whenever the controller is not finished, because adItem is read for
     * logging and readiness. The checks run in the order finished, expiry, item readiness, and
     * once one fails the later ones are skipped.
     */
    public boolean isAvailable() {
        boolean available = !finished;
        if (available) {
            long realTime = SystemClock.elapsedRealtime();
            if (SdkManager.getInstance().useSystemTime()) {
                realTime = System.currentTimeMillis();
            }
            available = realTime < this.expireTime;
            Logger.log(AdStringDecoder.decode(""), AdStringDecoder.decode("") + realTime + AdStringDecoder.decode("") + this.adItem.source + AdStringDecoder.decode("") + this.expireTime + AdStringDecoder.decode("") + available);
        }
        if (available) {
            available = this.adItem.isReady();
            Logger.log(AdStringDecoder.decode(""), AdStringDecoder.decode("") + available);
        }
        return available;
    }

    public void showAd() {
        if (adItem == null) {
            return;
        }
        // Set before the item is stopped, so from here on isAvailable reports false.
        finished = true;
        DebugLog.print(AdStringDecoder.decode("") + getStyle());
        adItem.stop();
    }

    public String getAdId() {
        return adItem == null ? "" : adItem.getId();
    }

    public void notifyAdEvent() {
        if (adapter == null || adapter.getRequest() == null) {
            return;
        }
        adapter.getRequest().dispatchEvent();
    }

    /**
     * Returns false and does nothing when no item is set. Otherwise it notifies the adapter,
     * resets adapter state and stamps startMark, finishes the item, and marks the controller
     * finished. Later elapsed readings therefore measure from this startMark.
     */
    public boolean finishAd() {
        if (adItem == null) {
            return false;
        }
        DebugLog.print(AdStringDecoder.decode("") + getStyle());

        adapter.notifyFinished();
        reset();

        adItem.finish();

        finished = true;

        return true;
    }


    /**
     * The return value of elapsedAfterShow is discarded; the call is made only to stamp startMark.
     */
    public void reset() {
        adapter.resetState();
        timer.elapsedAfterShow();
    }

    /**
     * Requires getAdRequest to return a request, because there is no null check here, unlike in
     * the getters above.
     */
    public void configureRequest(Activity activity, int requestId, String posId, int adWidth, int adHeight, int timeOut, int maxRetry, AdLoadListener callback) {

        AdRequest request = getAdRequest();
        request.setRequestId(requestId);

        request.setPosId(posId);
        request.setActivity(activity);
        request.setWidth(adWidth);
        request.setHeight(adHeight);
        request.setTimeout(timeOut);
        request.setMaxRetry(maxRetry);
        request.setListener(callback);
    }

    public AdRequest getAdRequest() {
        return adapter.getRequest();
    }

    /**
     * Does nothing when no item is set; otherwise display is handed to the item.
     */
    public void showIn(ViewGroup adContainer, int totalDisplayCount) {
        if (adItem == null) {
            return;
        }
        adItem.showIn(adContainer, totalDisplayCount);
    }
}
