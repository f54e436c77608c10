/*
 * Robolectric tests that pin down rules the SDK code relies on. They cover JSON parsing that falls
 * back to an empty map, case-insensitive true and false words, which preferences file
 * SharedPrefsHelper writes, when status listeners are called, and how an Ab request reaches its
 * listeners. Each test builds its own SdkManager, so listeners and init state do not carry over
 * between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void parseMapGivesAnEmptyMapForBadJson() {
        assertTrue(JsonUtil.parseMap("{not json").isEmpty());
        assertTrue(JsonUtil.parseMap("").isEmpty());
        // Values come back as strings, so the number 1 is expected as "1" beside "x".
        assertEquals(Map.of("a", "1", "b", "x"), JsonUtil.parseMap("{\"a\":1,\"b\":\"x\"}"));
    }

    @Test
    public void trueAndFalseIgnoreCaseAndNothingElseCounts() {
        assertTrue(EmptyChecker.isTrue("TRUE"));
        assertTrue(EmptyChecker.isFalse("False"));
        // Only the words true and false count, in any case: "yes" is neither, and null is not
        // false.
        assertFalse(EmptyChecker.isTrue("yes"));
        assertFalse(EmptyChecker.isFalse(null));
    }

    @Test
    public void prefsHelperUsesTheDefaultPreferencesOnlyForItsName() {
        Application app = RuntimeEnvironment.getApplication();
        // Only this one name is routed to the default preferences; any other name, such as
        // "other", gets a file of its own, which the two reads below tell apart.
        new SharedPrefsHelper(app, "NwscBBUEMRQy").putString("key", "default");
        new SharedPrefsHelper(app, "other").putString("key", "other");
        assertEquals("default", PreferenceManager.getDefaultSharedPreferences(app).getString("key", null));
        assertEquals("other", app.getSharedPreferences("other", 0).getString("key", null));
    }

    @Test
    public void statusListenersAreToldAtOnceOnlyWhenLoaded() {
        SdkManager sdk = new SdkManager();
        List<String> told = new ArrayList<>();
        // With true as the third argument, a listener added before init is held back rather than
        // told, so the list stays empty until init succeeds and delivers 1=true.
        sdk.addStatusListener(1, (id, value) -> told.add(id + "=" + value), true);
        assertTrue(told.isEmpty());
        assertTrue(sdk.init(RuntimeEnvironment.getApplication()));
        assertEquals("[1=true]", told.toString());
        // After init, the third argument decides whether the listener is told at once: id 5 with
        // true adds 5=false, while id 2 with false adds nothing, so the list grows by exactly one.
        sdk.addStatusListener(5, (id, value) -> told.add(id + "=" + value), true);
        sdk.addStatusListener(2, (id, value) -> told.add(id + "=" + value), false);
        assertEquals("[1=true, 5=false]", told.toString());
    }

    @Test
    public void abRequestTellsItsListenersAndTheResultListeners() {
        SdkManager sdk = new SdkManager();
        sdk.init(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        sdk.addAbListener("shop_layout", AbCallbackWrapper.create((name, content) -> told.add(content), "shop_layout"), false);
        sdk.addResultListener((success, id) -> told.add(success + " " + id));
        sdk.requestAb(sdk.requestAbId("shop_layout"));
        sdk.requestAb(sdk.requestAbId("unknown"));
        // The expected list fixes the order: the Ab listener gets the content before the result
        // listener hears true with id 101, and the unknown name yields false with id -1 and
        // reaches no Ab listener.
        assertEquals("[{\"layout\":\"grid\"}, true 101, false -1]", told.toString());
        assertNull(sdk.getAbContent("unknown"));
    }
}
