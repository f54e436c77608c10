/*
 * Manages one ad slot's life: load() builds a fresh adapter and controller from the slot's config,
 * and the controller reports events back into onAdEvent. onAdEvent updates the slot's flags,
 * counts shows, tears down closed ads and forwards each event to the game's callback. show()
 * either displays a cached ad at once or marks pendingShow and loads, and the LOADED event then
 * completes the show. Both shows and page clicks are tracked as events carrying the slot's params.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.common.enum2.Style;
import com.unity3d.scar.adapter.common.e6FQ8X;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个广告位：按配置加载、缓存、展示，并把事件交给游戏的回调
 */
public class AdInstance {
    /**
     * Handed to the request as its timeout; AdapterBase fails the load if no answer arrives in
     * time.
     */
    private static final int TIMEOUT = 30000;
    /**
     * Allows one extra requestAd after the first load failure before FAILED is reported.
     */
    private static final int MAX_RETRY = 1;

    private final int adId;
    /**
     * Accumulates across setParams calls because of putAll; keys are overwritten but never
     * cleared.
     */
    private final Map<String, String> params = new HashMap<>();
    private Map<String, String> showParams = new HashMap<>();
    private Activity activity;
    private AdCallbackWrapper callback;
    private ViewGroup container;
    private int layoutId;
    private AdController controller;
    private Style style = Style.unknown;
    private boolean loading;
    private boolean pendingShow;

    AdInstance(int adId) {
        this.adId = adId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(AdCallbackWrapper callback) {
        this.callback = callback;
    }

    public void setContainer(ViewGroup container, int layoutId) {
        this.container = container;
        this.layoutId = layoutId;
    }

    public void setParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    /**
     * Returns early while a load is running or an ad is cached, so repeated calls start at most
     * one request. A slot with no config reports FAILED straight away with a null source, which
     * the FAILED branch never touches.
     */
    public void load() {
        if (loading || hasCache()) {
            return;
        }
        AdConfig config = SdkManager.getInstance().getConfig(String.valueOf(adId), AdConfig.class);
        if (config == null) {
            onAdEvent(null, AdLoadListener.FAILED);
            return;
        }
        style = config.getStyle();
        ScarRewardedAdapter adapter = new ScarRewardedAdapter(new e6FQ8X(), new AdRequestOptions());
        adapter.platformConfig = config;
        AdController current = new AdController(adapter);
        // The listener captures this controller rather than the field, so events from a request
        // are handled against the controller that made them even if a later load replaces the
        // field.
        controller = current;
        current.configureRequest(activity, adId, config.getPosId(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, TIMEOUT, MAX_RETRY, event -> onAdEvent(current, event));
        // Set before adapter.load(), because the load can answer synchronously, for example FAILED
        // when the SDK is unavailable. Setting it afterwards would leave loading stuck true.
        loading = true;
        adapter.load();
    }

    /**
     * 有未过期、未展示的广告
     */
    public boolean hasCache() {
        return controller != null && !controller.isInvalid() && controller.isAvailable();
    }

    /**
     * 有缓存时立即展示，否则加载完成后展示
     */
    public void show(Map<String, String> params) {
        showParams = params;
        if (hasCache()) {
            showNow();
        } else {
            pendingShow = true;
            load();
        }
    }

    /**
     * Unlike show(), never starts a load; with no cached ad it only returns false.
     */
    public boolean showForResult(Map<String, String> params) {
        if (!hasCache()) {
            return false;
        }
        show(params);
        return true;
    }

    public void clickPage(Map<String, String> params) {
        track("ad_page_click", params);
    }

    /**
     * With a container and a layout, the layout is inflated, sized to the request's width and
     * height and put in place of all the container's children before the ad is shown there.
     * Otherwise the container itself, which may be null, is the target.
     */
    private void showNow() {
        pendingShow = false;
        ViewGroup target = container;
        if (container != null && layoutId != 0) {
            AdRequest request = controller.getAdRequest();
            target = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            target.setLayoutParams(new ViewGroup.LayoutParams(request.getWidth(), request.getHeight()));
            container.removeAllViews();
            container.addView(target);
        }
        controller.showIn(target, AdCounter.getInstance(activity).getAdTimes());
        controller.showAd();
        track("ad_show", showParams);
    }

    /**
     * Nothing is sent before EventTracker.init. ad_id goes in first, then the slot params, and the
     * show or click params override them on a shared key: params {scene: shop} with extra {scene:
     * menu} sends scene=menu.
     */
    private void track(String name, Map<String, String> extra) {
        EventTracker tracker = EventTracker.getInstance();
        if (tracker == null) {
            return;
        }
        EventBuilder event = tracker.event(name).put("ad_id", String.valueOf(adId));
        Map<String, String> all = new HashMap<>(params);
        all.putAll(extra);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            event.put(entry.getKey(), entry.getValue());
        }
        event.send();
    }

    private void onAdEvent(AdController source, int event) {
        switch (event) {
            // LOADED returns before forwarding, so the game never sees it. It clears loading, sets
            // up the controller with the loaded item, and runs a show that was waiting.
            case AdLoadListener.LOADED:
                loading = false;
                source.setup(new AdType(style), source.getAdapter().getAdItem(), source.getRequestPriority());
                if (pendingShow) {
                    showNow();
                }
                return;
            case AdLoadListener.FAILED:
                // Clearing pendingShow means a later successful load will not pop up an ad the
                // game has already been told failed.
                loading = false;
                pendingShow = false;
                break;
            case AdLoadListener.SHOWN:
                AdCounter.getInstance(activity).count(style);
                break;
            case AdLoadListener.CLOSED:
                source.finishAd();
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onAdEvent(event);
        }
    }
}
