/*
 * A test harness that plays the game's part. start clears each SDK singleton and builds a new
 * bridge and activity, and init also runs OnGameInit and drains the main looper. The event
 * collector and NTP server start once per JVM on fixed ports and are reused, and only the
 * collected events are cleared for each game. events polls the collector, so uploads made off the
 * main thread can still be asserted.
 */
package com.melnetro.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.EventCollector;
import standin.NtpServer;

/** Plays the Unity game's part for the tests: a fresh bridge, SDK and activity, and the stand-in servers. */
public final class Game {
    private static EventCollector collector;

    public static Activity start() throws Exception {
        // The servers are static, so later tests reuse them instead of binding the ports again.
        if (collector == null) {
            collector = EventCollector.start(18765);
            NtpServer.start(12123);
        }
        collector.events().clear();
        for (String name : new String[]{"SdkManager", "EventTracker", "LoadingManager", "LanguageManager",
                "AdManager", "AdCounter", "EmailInterceptManager"}) {
            Field field = Class.forName("unnamed." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The constructor is not public, so reflection is used to put a new bridge into sInstance.
        Constructor<MelnetroBridge> constructor = MelnetroBridge.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MelnetroBridge.sInstance = constructor.newInstance();
        // setup takes the activity through create, start and resume, and it becomes the activity
        // the bridge works with.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    /** Starts the game: OnGameInit, then runs what it posted. */
    public static MelnetroBridge init() throws Exception {
        start();
        MelnetroBridge.sInstance.OnGameInit();
        idle();
        return MelnetroBridge.sInstance;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to five seconds for {@code count} events at the collector. */
    public static List<JSONObject> events(int count) throws Exception {
        // Polls every 100 ms for at most 50 rounds, then returns whatever has arrived, even if
        // that is fewer than count.
        for (int i = 0; i < 50 && collector.events().size() < count; i++) {
            Thread.sleep(100);
        }
        List<JSONObject> events = new ArrayList<>();
        for (String body : collector.events()) {
            events.add(new JSONObject(body));
        }
        return events;
    }
}
