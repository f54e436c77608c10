/*
 * Robolectric tests of the bridge's non-ad calls: initialisation and NTP time, log switching,
 * device and app queries, language, AB tests, outgoing intents and event tracking. Each test
 * builds a new game through Game, so singletons and the collector's event list start clean.
 * Country and language expectations follow Robolectric's defaults of US and en.
 */
package com.melnetro.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.melnetro.bridge.interf.IAbCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MelnetroBridgeTest {

    @Test
    public void gameInitLoadsSettingsAndSyncsNtp() throws Exception {
        Game.start();
        MelnetroBridge bridge = MelnetroBridge.sInstance;
        // Loading reports not ready until OnGameInit has read the config.
        assertFalse(bridge.IsLoadingReady());
        bridge.OnGameInit();
        assertTrue(bridge.IsLoadingReady());

        // The sync runs on a background thread against the local NTP server, so the listener is
        // awaited with a latch instead of by idling the looper.
        CountDownLatch synced = new CountDownLatch(1);
        bridge.AddNtpListener(time -> synced.countDown());
        assertTrue(synced.await(5, TimeUnit.SECONDS));
        assertTrue(bridge.HadInitNtpTime());
        // The NTP server shares the test machine's clock, so the corrected time stays within a
        // second of local time.
        assertTrue(Math.abs(bridge.GetCurrentNtpTime() - System.currentTimeMillis()) < 1000);

        assertEquals("local-bugly-id", bridge.GetBuglyId());
        assertEquals("support@example.com", bridge.GetEmail());
        // GetTestConfig returns JSON text, which is parsed here to check the value types as well.
        JSONObject test = new JSONObject(bridge.GetTestConfig());
        assertEquals(true, test.get("show_debug_panel"));
        assertEquals(false, test.get("skip_tutorial"));
        assertEquals("local", test.get("server"));
    }

    @Test
    public void logStateSwitchesTheBridgeLog() throws Exception {
        MelnetroBridge bridge = Game.init();
        // Switching logging off and then clearing ShadowLog isolates what OnGameEnter writes.
        bridge.SetLogState(false);
        ShadowLog.clear();
        bridge.OnGameEnter();
        assertTrue(ShadowLog.getLogs().isEmpty());
        bridge.SetLogState(true);
        bridge.OnGameEnter();
        // With logging on, OnGameEnter writes exactly one log line.
        assertEquals(1, ShadowLog.getLogs().size());
        // Logging is switched back off so the setting does not affect later tests.
        bridge.SetLogState(false);
    }

    @Test
    public void deviceAndAppQueries() throws Exception {
        MelnetroBridge bridge = Game.init();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Melnetro Bridge", bridge.GetAppName());
        assertTrue(bridge.IsNetworkOk());
        // No display cutout is reported here, so the notch height is 0.
        assertEquals(0, bridge.GetNotchScreen());
        assertEquals("US", bridge.GetSysCountryCode());

        // Changing the shadow TelephonyManager's country shows that GetNetCountryCode reads the
        // network value on each call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");
        assertEquals("fr", bridge.GetNetCountryCode());

        assertFalse(bridge.IsUpdateUser());
        // An install whose last update time is later than its first install time counts as an
        // updated user.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.lastUpdateTime = info.firstInstallTime + 1000;
        assertTrue(bridge.IsUpdateUser());
    }

    /** A new game whose bridge has not been initialised yet. */
    private static MelnetroBridge fresh() throws Exception {
        Game.start();
        return MelnetroBridge.sInstance;
    }

    @Test
    public void queriesWorkBeforeGameInit() throws Exception {
        // Each fresh() call makes a new game that has not been initialised, so every query here
        // runs before OnGameInit.
        assertTrue(fresh().IsNetworkOk());
        assertEquals("Melnetro Bridge", fresh().GetAppName());
        assertEquals("US", fresh().GetSysCountryCode());
        assertEquals("en", fresh().GetSysLanguageCode());
        assertEquals("support@example.com", fresh().GetEmail());
        // Even before init, setting the language updates the application's resource configuration.
        fresh().SetAppLanguageCode("fr");
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void languageFollowsTheSystemUntilTheGameSetsOne() throws Exception {
        MelnetroBridge bridge = Game.init();
        // The system language is returned until the game sets one, and afterwards the set language
        // is returned.
        assertEquals("en", bridge.GetSysLanguageCode());
        bridge.SetAppLanguageCode("fr");
        assertEquals("fr", bridge.GetSysLanguageCode());
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void abListenersGetContentAtOnceAndAfterARequest() throws Exception {
        MelnetroBridge bridge = Game.init();
        List<String> results = new ArrayList<>();
        IAbCallback callback = (name, content) -> results.add(name + "=" + content);
        // Adding a listener delivers the test's current content at once.
        bridge.AddAbListener("shop_layout", callback);
        assertEquals("[shop_layout={\"layout\":\"grid\"}]", results.toString());

        // With AB test mode on, the request delivers the test object instead of the normal
        // content.
        bridge.SetAbTest(true);
        bridge.PostAbRequest("shop_layout");
        assertEquals("shop_layout={\"layout\":\"list\"}", results.get(1));
        assertEquals("{\"layout\":\"list\"}", bridge.GetAbContent("shop_layout"));
        bridge.SetAbTest(false);
        assertEquals("{\"layout\":\"grid\"}", bridge.GetAbContent("shop_layout"));
        // An unknown test reads as an empty string rather than null.
        assertEquals("", bridge.GetAbContent("unknown"));
    }

    @Test
    public void jumpsStartTheirIntents() throws Exception {
        MelnetroBridge bridge = Game.init();
        bridge.Jump2Email("help@example.com");
        bridge.Jump2PrivacyCenter("https://example.com/privacy");
        bridge.Jump2TermsUseCenter("https://example.com/terms");
        bridge.Jump2FbPage("https://example.com/page");
        bridge.Jump2GpMark();
        // The intent each jump should start, in call order.
        String[][] expected = {
                {Intent.ACTION_SENDTO, "mailto:help@example.com"},
                {Intent.ACTION_VIEW, "https://example.com/privacy"},
                {Intent.ACTION_VIEW, "https://example.com/terms"},
                {Intent.ACTION_VIEW, "https://example.com/page"},
                {Intent.ACTION_VIEW, "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName()},
        };
        // The loop walks the expectations backwards, so it takes getNextStartedActivity to return
        // the latest start first.
        for (int i = expected.length - 1; i >= 0; i--) {
            String[] want = expected[i];
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(want[0], intent.getAction());
            assertEquals(want[1], intent.getDataString());
            // Every jump adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a context that is not an activity.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void trackSendsOnlyGameEventTypes() throws Exception {
        MelnetroBridge bridge = Game.init();
        // Type 7 is not a game event type and must not be sent, while type 513 must be.
        bridge.Track(7, "ignored", "{}");
        bridge.Track(513, "level_end", "{\"level\":\"3\"}");
        List<JSONObject> events = Game.events(1);
        // After the first event arrives, a short wait gives a wrongly sent event time to arrive
        // before the count is checked.
        Thread.sleep(300);
        assertEquals(1, Game.events(1).size());
        JSONObject event = events.get(0);
        assertEquals("level_end", event.getString("name"));
        assertEquals(513, event.getInt("type"));
        assertEquals("3", event.getJSONObject("params").getString("level"));
    }
}
