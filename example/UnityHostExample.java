/*
 * Plays the game's side against the MelnetroBridge singleton inside a Robolectric activity,
 * printing each result as "what -> result". The run starts the game, reads its getters, and
 * registers and posts an AB request. It then loads and shows reward ad 1, shows banner 4, tracks
 * an event and opens the privacy page. Last it clicks through EmailInterceptDialog, drains the
 * intents the activity started, and prints what EventCollector received on port 18765. Posted
 * main-thread work only runs when the main looper is idled, so each bridge call that posts work is
 * followed by idle().
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.etools.R;
import com.melnetro.bridge.MelnetroBridge;
import com.melnetro.bridge.interf.IAdCallback;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.EventCollector;
import standin.NtpServer;
import unnamed.EmailInterceptDialog;

/** Plays the Unity game's part against the bridge and prints what happens. Run: mvn -q test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void play() throws Exception {
        // Both servers start before the bridge is touched, so anything the bridge sends during
        // start-up already has a listener.
        EventCollector collector = EventCollector.start(18765);
        NtpServer ntp = NtpServer.start(12123);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Assigned before the first bridge call, so the activity is in place whenever the bridge
        // reaches for it.
        UnityPlayer.currentActivity = activity;
        MelnetroBridge bridge = MelnetroBridge.sInstance;

        bridge.OnGameInit();
        idle(Duration.ZERO);
        print("OnGameInit", "done");
        print("IsLoadingReady", bridge.IsLoadingReady());
        print("GetAppName", bridge.GetAppName());
        print("GetEmail", bridge.GetEmail());
        print("GetBuglyId", bridge.GetBuglyId());
        print("GetTestConfig", bridge.GetTestConfig());
        print("GetSysLanguageCode", bridge.GetSysLanguageCode());
        bridge.AddAbListener("shop_layout", (name, content) -> print("OnAbResult", name + " " + content));
        bridge.PostAbRequest("shop_layout");
        print("GetAbContent", bridge.GetAbContent("shop_layout"));

        // Each callback only prints, so the output shows which ad events reached the game and in
        // what order.
        IAdCallback callback = new IAdCallback() {
            public void OnAdShow(int adId) { print("OnAdShow", adId); }
            public void OnAdReward(int adId) { print("OnAdReward", adId); }
            public void OnAdClose(int adId) { print("OnAdClose", adId); }
            public void OnAdFail(int adId) { print("OnAdFail", adId); }
        };
        bridge.LoadRewardAd(1);
        idle(Duration.ZERO);
        print("HadCache(1)", bridge.HadCache(1));
        print("ShowRewardAd(1)", bridge.ShowRewardAd(1, "{\"scene\":\"shop\"}", callback));
        idle(Duration.ZERO);
        bridge.Load2ShowBanner(4, "{}");
        // Idles two seconds of looper time rather than zero, so delayed tasks due within that
        // window also run before the banner children are counted.
        idle(Duration.ofSeconds(2));
        print("Load2ShowBanner(4)", "banner frames in ad_container: "
                + ((android.view.ViewGroup) activity.findViewById(com.melnetro.bridge.R.id.ad_container)).getChildCount());
        bridge.Track(512, "level_start", "{\"level\":\"1\"}");
        print("GetAdTimes", bridge.GetAdTimes());
        print("GetFullAdTimes", bridge.GetFullAdTimes());
        bridge.Jump2PrivacyCenter("https://example.com/privacy");

        EmailInterceptDialog dialog = new EmailInterceptDialog(activity);
        dialog.show();
        print("EmailInterceptDialog", "showing " + dialog.isShowing());
        dialog.findViewById(R.id.tv_go_setting).performClick();

        Intent intent;
        // getNextStartedActivity removes each intent it returns and gives null once none remain,
        // so the loop prints every started intent once.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            print("intent started", intent);
        }
        // Idling the main looper does not run other threads, so a real one-second sleep gives
        // background work such as event posts time to finish.
        Thread.sleep(1000);
        print("HadInitNtpTime", bridge.HadInitNtpTime());
        for (String event : collector.events()) {
            print("collector got", event);
        }
        collector.stop();
        ntp.stop();
    }

    /**
     * With Duration.ZERO the clock does not move; only tasks already due are run.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }
}
