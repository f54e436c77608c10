/*
 * Cache lifetime per ad source, read from the "expiry" object in the SDK settings.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 缓存有效期：配置 "expiry" 中按广告来源给出（毫秒），未给出时为一小时
 */
public class ExpiryCalculator {
    private static final long DEFAULT_EXPIRY = 60 * 60 * 1000L;

    public static long getExpiryDuration(String source) {
        JSONObject expiry = SdkManager.getInstance().getSettings().optJSONObject("expiry");
        // With {"expiry":{"x":600000}} source x gets 600000 and any other source gets the one-hour
        // default, as does every source when "expiry" is absent.
        return expiry == null ? DEFAULT_EXPIRY : expiry.optLong(source, DEFAULT_EXPIRY);
    }
}
