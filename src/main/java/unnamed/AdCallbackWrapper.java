/*
 * Adapts the integer events of an ad request into the game's IAdCallback methods, always passing
 * the ad id fixed at creation. Instances come only from create().
 */
package unnamed;

import com.melnetro.bridge.interf.IAdCallback;

/**
 * 把游戏的广告回调接到广告请求的事件
 */
public class AdCallbackWrapper implements AdLoadListener {
    private final IAdCallback callback;
    private final int adId;

    private AdCallbackWrapper(IAdCallback callback, int adId) {
        this.callback = callback;
        this.adId = adId;
    }

    public static AdCallbackWrapper create(IAdCallback callback, int adId) {
        return new AdCallbackWrapper(callback, adId);
    }

    public int getAdId() {
        return adId;
    }

    @Override
    public void onAdEvent(int event) {
        // LOADED and any unknown code fall to default and are dropped, so the game hears only
        // show, reward, close and fail.
        switch (event) {
            case SHOWN:
                callback.OnAdShow(adId);
                break;
            case REWARD:
                callback.OnAdReward(adId);
                break;
            case CLOSED:
                callback.OnAdClose(adId);
                break;
            case FAILED:
                callback.OnAdFail(adId);
                break;
            default:
                break;
        }
    }
}
