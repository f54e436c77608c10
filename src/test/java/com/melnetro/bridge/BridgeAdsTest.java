/*
 * Robolectric tests that drive the bridge's ad calls the way the game would: Game.init builds a
 * clean game, then Game.idle runs pending main-looper work or the looper clock is advanced. A
 * recording IAdCallback collects the callback order as text, so each test compares sequences of
 * show, reward, close and fail events. The tests rely on id 1 being a rewarded ad, 2 and 3
 * full-screen ads, 4 a banner and 5 an ad that fails to load.
 */
package com.melnetro.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melnetro.bridge.interf.IAdCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeAdsTest {
    /**
     * An ordered log of callback events, kept per test because JUnit builds a new instance for
     * each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final IAdCallback callback = recorder();

    /** A callback that records what it is told. */
    private IAdCallback recorder() {
        return new IAdCallback() {
            // Each callback appends its event name and ad id, such as "show 1".
            public void OnAdShow(int adId) { calls.add("show " + adId); }
            public void OnAdReward(int adId) { calls.add("reward " + adId); }
            public void OnAdClose(int adId) { calls.add("close " + adId); }
            public void OnAdFail(int adId) { calls.add("fail " + adId); }
        };
    }

    @Test
    public void loadedAdsAreCachedUntilTheyExpire() throws Exception {
        MelnetroBridge bridge = Game.init();
        // Game.init resets every singleton, so no ad starts cached.
        assertFalse(bridge.HadCache(1));
        bridge.LoadRewardAd(1);
        bridge.LoadAd(2);
        // Runs the pending main-looper work, after which both loads have completed.
        Game.idle();
        assertTrue(bridge.HadCache(1));
        assertTrue(bridge.HadCache(2));
        // Advancing the looper one hour expires the cached rewarded ad, in line with the hour-long
        // validity that AdRulesTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(bridge.HadCache(1));
    }

    @Test
    public void showRewardAdReportsShowRewardAndClose() throws Exception {
        MelnetroBridge bridge = Game.init();
        // Showing before loading returns false and must not call the callback, which the final
        // call list confirms.
        assertFalse(bridge.ShowRewardAd(1, "{}", callback));
        bridge.LoadRewardAd(1);
        Game.idle();
        assertTrue(bridge.ShowRewardAd(1, "{}", callback));
        Game.idle();
        // A shown rewarded ad reports show, reward and close in that order, and showing removes it
        // from the cache.
        assertEquals("[show 1, reward 1, close 1]", calls.toString());
        assertFalse(bridge.HadCache(1));
    }

    @Test
    public void load2ShowAdShowsOrLoadsAgain() throws Exception {
        MelnetroBridge bridge = Game.init();
        // The first call finds nothing cached, so it returns false and starts a load.
        assertFalse(bridge.Load2ShowAd(2, "{}", callback));
        Game.idle();
        // Once that load has finished, the same call shows the ad.
        assertTrue(bridge.Load2ShowAd(2, "{}", callback));
        Game.idle();
        assertEquals("show 2", calls.get(0));
        // The shown ad has left the cache, so a plain ShowAd returns false.
        assertFalse(bridge.ShowAd(2, "{}", callback));
    }

    @Test
    public void load2ShowRewardAdLoadsThenShowsOrFails() throws Exception {
        MelnetroBridge bridge = Game.init();
        bridge.Load2ShowRewardAd(1, "{}", callback);
        // Id 5's own recorder still writes to the shared calls list, so its failure lands after id
        // 1's events once the looper is idled.
        bridge.Load2ShowRewardAd(5, "{}", recorder());
        Game.idle();
        assertEquals("[show 1, reward 1, close 1, fail 5]", calls.toString());
    }

    @Test
    public void openAdShowsInTheOpenContainer() throws Exception {
        MelnetroBridge bridge = Game.init();
        Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        // With no current activity ShowOpenAd must refuse, and the activity is put back before
        // loading.
        com.unity3d.player.UnityPlayer.currentActivity = null;
        assertFalse(bridge.ShowOpenAd(3, "{}", callback));
        com.unity3d.player.UnityPlayer.currentActivity = activity;
        bridge.LoadAd(3);
        Game.idle();
        assertTrue(bridge.ShowOpenAd(3, "{}", callback));
        Game.idle();
        // The open ad is shown inside a container view added to the activity.
        assertTrue(activity.findViewById(R.id.ad_open_container) != null);
        assertEquals("[show 3, reward 3, close 3]", calls.toString());
    }

    @Test
    public void bannerStandsInItsContainerAndCanBeHidden() throws Exception {
        MelnetroBridge bridge = Game.init();
        Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        // Load2ShowBanner takes no callback, so a listener registered by id is what receives the
        // banner's events.
        bridge.AddAdListener(4, callback);
        bridge.Load2ShowBanner(4, "{}");
        // Two seconds of looper time let the banner load and appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup container = activity.findViewById(R.id.ad_container);
        // Exactly one banner view sits in the container.
        assertEquals(1, container.getChildCount());
        assertEquals("show 4", calls.get(0));

        // Hiding and showing switch the banner's parent view between GONE and VISIBLE.
        bridge.SetBannerVisible(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_banner_parent).getVisibility());
        bridge.SetBannerVisible(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_banner_parent).getVisibility());
    }

    @Test
    public void pageParamsAndClicksReachTheCollector() throws Exception {
        MelnetroBridge bridge = Game.init();
        bridge.LoadAd(2);
        Game.idle();
        // The page parameters given here must appear in the next ad_show event, together with the
        // scene passed to ShowAd.
        bridge.AdPageShow(2, "{\"page\":\"shop\"}");
        bridge.ShowAd(2, "{\"scene\":\"level\"}", callback);
        bridge.AdPageClick(2, "{\"button\":\"buy\"}");
        // Events reach the local collector over the network, so the test waits for two and does
        // not rely on their order.
        List<JSONObject> events = Game.events(2);
        assertEquals(2, events.size());
        for (JSONObject event : events) {
            JSONObject params = event.getJSONObject("params");
            if (event.getString("name").equals("ad_show")) {
                assertEquals("shop", params.getString("page"));
                assertEquals("level", params.getString("scene"));
            } else {
                assertEquals("ad_page_click", event.getString("name"));
                assertEquals("buy", params.getString("button"));
            }
        }
    }

    @Test
    public void adTimesCountShownAdsAndFullScreenOnes() throws Exception {
        MelnetroBridge bridge = Game.init();
        bridge.Load2ShowRewardAd(1, "{}", callback);
        bridge.Load2ShowBanner(4, "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both the rewarded ad and the banner count as shown ads, but only the rewarded ad counts
        // as full-screen.
        assertEquals(2, bridge.GetAdTimes());
        assertEquals(1, bridge.GetFullAdTimes());
    }
}
