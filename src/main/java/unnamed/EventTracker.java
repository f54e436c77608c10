/*
 * Process-wide event factory that reads "event_url" from the asset config once, in init(). Every
 * EventBuilder it creates posts to that URL.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 打点：事件以 JSON 发往配置的 "event_url"
 */
public class EventTracker {
    private static volatile EventTracker instance;
    private final String url;

    private EventTracker(String url) {
        this.url = url;
    }

    /**
     * Null until init() has run, which is why callers check for null.
     */
    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Only the first call reads the config; later calls return the same instance even with a
     * different context. A missing config or key gives an empty URL, so events are built but never
     * sent.
     */
    public static synchronized EventTracker init(Context context) {
        if (instance == null) {
            JSONObject settings = JsonConfigReader.read(context, SdkManager.CONFIG_ASSET);
            instance = new EventTracker(settings == null ? "" : settings.optString("event_url"));
        }
        return instance;
    }

    public EventBuilder event(String name) {
        return createEvent(0, name);
    }

    public EventBuilder createEvent(int type, String name) {
        return new EventBuilder(url, type, name);
    }
}
