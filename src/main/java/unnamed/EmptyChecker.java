/*
 * String checks plus access to the "test" object of the SDK settings. TestConfig replaces a
 * missing object with an empty one, so its readers never deal with null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class EmptyChecker {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Case-insensitive, and null gives false; a string that is neither "true" nor "false" fails
     * both checks.
     */
    public static boolean isTrue(String s) {
        return "true".equalsIgnoreCase(s);
    }

    public static boolean isFalse(String s) {
        return "false".equalsIgnoreCase(s);
    }

    /**
     * 配置中的测试开关（"test"）
     */
    public static TestConfig getTestConfig() {
        return new TestConfig(SdkManager.getInstance().getSettings().optJSONObject("test"));
    }

    public static class TestConfig {
        private final JSONObject values;

        TestConfig(JSONObject values) {
            this.values = values == null ? new JSONObject() : values;
        }

        /**
         * Returns a new set on each call, in the order the JSON object yields its keys.
         */
        public Set<String> getKeys() {
            Set<String> keys = new LinkedHashSet<>();
            values.keys().forEachRemaining(keys::add);
            return keys;
        }

        /**
         * A missing key gives "", and non-string values come back as their text.
         */
        public String getValue(String key) {
            return values.optString(key);
        }
    }
}
