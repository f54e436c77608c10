/*
 * Loads a rewarded ad for the request's unit id and shows it later, while subclasses supply the
 * load, reward and full-screen callbacks. onLoaded stores a delivered ad and reports it to
 * AdapterBase as an AdItem tagged with SOURCE and the unit id.
 */
package unnamed;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * 通过激励广告接口加载和展示
 */
public abstract class RewardedAdapterBase extends AdapterBase {
    static final String SOURCE = "admob";
    private RewardedAd rewardedAd;

    public abstract RewardedAdLoadCallback getLoadCallback();

    public abstract OnUserEarnedRewardListener getRewardListener();

    protected abstract FullScreenContentCallback getContentCallback();

    @Override
    protected void requestAd() {
        // The request's posId is the ad unit id, and a default AdRequest is used.
        RewardedAd.load(getAppContext(), getRequest().getPosId(),
                new com.google.android.gms.ads.AdRequest.Builder().build(), getLoadCallback());
    }

    protected void onLoaded(RewardedAd ad) {
        rewardedAd = ad;
        notifyLoaded(new AdItem(SOURCE, getRequest().getPosId()));
    }

    @Override
    public void show() {
        // show needs onLoaded to have run first, or rewardedAd is null. The content callback is
        // set before showing so that it receives the full-screen events.
        rewardedAd.setFullScreenContentCallback(getContentCallback());
        rewardedAd.show(getRequest().getActivity(), getRewardListener());
    }
}
