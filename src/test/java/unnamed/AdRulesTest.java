/*
 * Tests of ad caching, retry and timeout rules, using TestAdapter, an AdapterBase without a
 * network whose loads either never answer or fail at once. Robolectric's paused main looper
 * supplies the clock for expiry and timeouts. The last test checks that AdCounter keeps its counts
 * for a new instance and counts banners only in the total.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.enum2.Style;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /** An adapter whose network never answers, or always fails. */
    static class TestAdapter extends AdapterBase {
        final boolean fails;
        /**
         * Counts requestAd calls so that the number of retries can be checked.
         */
        int requests;

        TestAdapter(boolean fails) {
            this.fails = fails;
        }

        @Override
        protected void requestAd() {
            requests++;
            if (fails) {
                // Failing synchronously inside requestAd drives the retry path without any
                // waiting.
                notifyLoadFailed("no fill");
            }
        }

        @Override
        public void show() {
        }
    }

    @Test
    public void cachedAdIsValidUntilShownExpiredOrNotReady() {
        AdController shown = loaded();
        assertTrue(shown.isAvailable());
        // Showing consumes the ad.
        shown.showAd();
        assertFalse(shown.isAvailable());

        AdController stopped = loaded();
        // A stopped AdItem no longer makes the controller available.
        stopped.getAdItem().stop();
        assertFalse(stopped.isAvailable());

        AdController expiring = loaded();
        // Validity lasts one hour: the ad is still available at 59 minutes and has expired at 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertTrue(expiring.isAvailable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(expiring.isAvailable());
    }

    private static AdController loaded() {
        AdController controller = new AdController(new TestAdapter(false));
        controller.setup(new AdType(Style.reward), new AdItem("admob", "unit"), 0);
        return controller;
    }

    @Test
    public void failedLoadIsRetriedMaxRetryTimes() {
        TestAdapter adapter = new TestAdapter(true);
        List<Integer> events = start(adapter);
        // Retry count 2 gives three requests, the first load plus two retries, followed by a
        // single FAILED event.
        assertEquals(3, adapter.requests);
        assertEquals(List.of(AdLoadListener.FAILED), events);
    }

    @Test
    public void timeoutEndsALoadThatHasNotAnswered() {
        TestAdapter adapter = new TestAdapter(false);
        List<Integer> events = start(adapter);
        assertTrue(events.isEmpty());
        // Five seconds of looper time reaches the 5000 ms timeout given in start, which reports
        // FAILED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(AdLoadListener.FAILED), events);
        // A load that answers after the timeout is ignored, so no second event arrives.
        adapter.notifyLoaded(new AdItem("admob", "unit"));
        assertEquals(List.of(AdLoadListener.FAILED), events);
    }

    private static List<Integer> start(TestAdapter adapter) {
        List<Integer> events = new ArrayList<>();
        // The arguments include a 5000 ms timeout and a retry count of 2, and events::add records
        // each load result.
        new AdController(adapter).configureRequest(null, 1, "unit", 0, 0, 5000, 2, events::add);
        adapter.load();
        return events;
    }

    @Test
    public void counterKeepsFullScreenCountsApartFromBanners() throws Exception {
        AdCounter counter = AdCounter.getInstance(RuntimeEnvironment.getApplication());
        // One banner and two full-screen ads are counted.
        counter.count(Style.banner);
        counter.count(Style.interstitial);
        counter.count(Style.open);
        Field instance = AdCounter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton forces a new counter, which must read the stored counts back: 3
        // shown in all, 2 of them full-screen.
        instance.set(null, null);
        AdCounter reread = AdCounter.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(3, reread.getAdTimes());
        assertEquals(2, reread.getFullAdTimes());
    }
}
