/*
 * Turns Google Mobile Ads rewarded-ad callbacks into this adapter's events. A load hands the ad to
 * onLoaded, a load failure passes its message to notifyLoadFailed, and reward, shown and dismissed
 * events are reported to the current request. Each callback object is created once per adapter and
 * exposed through getters, so the load and show calls can attach them.
 */
package unnamed;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class ScarRewardedAdapter extends RewardedAdapterBase {
    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            onLoaded(ad);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            notifyLoadFailed(error.getMessage());
        }
    };
    private final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // getRequest is read when the event fires, so a request must be set by then.
            getRequest().report(AdLoadListener.REWARD);
        }
    };
    private final FullScreenContentCallback contentCallback;

    public ScarRewardedAdapter(com.unity3d.scar.adapter.common.e6FQ8X scarAdapter, AdRequestOptions options) {
        // Only shown and dismissed are overridden here; other full-screen events keep the
        // library's empty defaults and report nothing.
        contentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                getRequest().report(AdLoadListener.SHOWN);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                getRequest().report(AdLoadListener.CLOSED);
            }
        };
    }

    public OnUserEarnedRewardListener getRewardListener() {
        return rewardListener;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    @Override
    protected FullScreenContentCallback getContentCallback() {
        return contentCallback;
    }
}
