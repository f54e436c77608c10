/*
 * A lazily created singleton that loads a JSON config from assets once, then answers feature
 * switches, typed configs, AB test content and country queries from it. init also starts the NTP
 * sync and event tracking, and gives listeners registered early the current switch states. Lookups
 * go through getSection, which turns missing sections into empty objects, so before init they
 * return defaults (-1, null or false). Status listeners are kept by config id and AB listeners by
 * test name, and result listeners hear every AB request.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.json.JSONObject;

/**
 * SDK 核心：读取 assets 中的配置（开关、AB 测试、NTP、打点），并通知监听者
 */
public class SdkManager {
    public static final String CONFIG_ASSET = "sdk_config.json";
    private static final String TAG = "SdkManager";

    /**
     * volatile makes the double-checked locking in getInstance safe, so other threads see a fully
     * built instance.
     */
    private static volatile SdkManager instance;

    private final NtpManager ntpManager = new NtpManager();
    /**
     * Switch listeners keyed by the config id they watch, with any number per id.
     */
    private final Map<Integer, List<StatusListener>> statusListeners = new HashMap<>();
    private final List<ResultListener> resultListeners = new ArrayList<>();
    /**
     * AB content listeners keyed by test name.
     */
    private final Map<String, List<AbCallbackWrapper>> abListeners = new HashMap<>();
    private Context appContext;
    /**
     * Null until init succeeds, and its being non-null is what marks the SDK as loaded.
     */
    private JSONObject settings;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 读取配置，开始 NTP 同步，初始化打点并通知开关监听者
     *
     * @return 配置是否已加载
     */
    public synchronized boolean init(Context context) {
        // A repeated call returns at once, so the sync, tracker init and replay run once per
        // instance.
        if (settings != null) {
            return true;
        }
        JSONObject read = JsonConfigReader.read(context, CONFIG_ASSET);
        // When the reader returns null, settings stays null, so a later init can try again.
        if (read == null) {
            Logger.w(TAG, CONFIG_ASSET + " missing");
            return false;
        }
        settings = read;
        appContext = context.getApplicationContext();
        // When ntp_port is absent it falls back to NTPUDPClient's default NTP port.
        ntpManager.sync(settings.optString("ntp_host"), settings.optInt("ntp_port", NTPUDPClient.DEFAULT_PORT));
        EventTracker.init(context);
        // Listeners added before init heard nothing, because addStatusListener needs settings, so
        // each one now hears its id's current switch.
        for (Map.Entry<Integer, List<StatusListener>> entry : statusListeners.entrySet()) {
            for (StatusListener listener : entry.getValue()) {
                listener.onStatusChanged(entry.getKey(), getStatus(entry.getKey()));
            }
        }
        return true;
    }

    /**
     * 整份配置；加载前为空对象
     */
    public JSONObject getSettings() {
        // Before init this is a new empty object on each call, so opt lookups return their
        // defaults.
        return settings == null ? new JSONObject() : settings;
    }

    private JSONObject getSection(String name) {
        JSONObject section = getSettings().optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    public int getConfigId(String name) {
        JSONObject entry = getSection("configs").optJSONObject(name);
        // With configs {"chat":{"id":7}}, "chat" gives 7, and an unknown name or an entry without
        // id gives -1.
        return entry == null ? -1 : entry.optInt("id", -1);
    }

    public <T> T getConfig(String name, Class<T> type) {
        JSONObject entry = getSection("configs").optJSONObject(name);
        if (entry == null) {
            return null;
        }
        try {
            // The target type needs a public constructor that takes a JSONObject. Any reflection
            // failure, including one thrown by that constructor, is logged and gives null.
            return type.getConstructor(JSONObject.class).newInstance(entry);
        } catch (ReflectiveOperationException e) {
            Logger.w(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Scans every config for the first entry the iterator yields with a matching id. Unknown ids
     * and a missing enabled flag both read as false.
     */
    private boolean getStatus(int id) {
        JSONObject configs = getSection("configs");
        Iterator<String> names = configs.keys();
        while (names.hasNext()) {
            JSONObject entry = configs.optJSONObject(names.next());
            if (entry != null && entry.optInt("id", -1) == id) {
                return entry.optBoolean("enabled");
            }
        }
        return false;
    }

    public synchronized void addStatusListener(int id, StatusListener listener, boolean now) {
        statusListeners.computeIfAbsent(id, key -> new ArrayList<>()).add(listener);
        // With now set, the listener hears the current value only when config is loaded; otherwise
        // init delivers it later.
        if (now && settings != null) {
            listener.onStatusChanged(id, getStatus(id));
        }
    }

    public synchronized void addResultListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    public boolean useSystemTime() {
        return getSettings().optBoolean("use_system_time");
    }

    public NtpManager getNtpManager() {
        return ntpManager;
    }

    public String getNetCountryCode() {
        // appContext is set only by a successful init, so this needs init to have run.
        TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkCountryIso();
    }

    public int requestAbId(String name) {
        JSONObject ab = getSection("ab").optJSONObject(name);
        // Works like getConfigId but on the ab section: an unknown name or a missing id gives -1.
        return ab == null ? -1 : ab.optInt("id", -1);
    }

    /**
     * 请求 AB 测试：通知该测试的监听者其内容，再通知结果监听者
     */
    public synchronized void requestAb(int id) {
        String found = null;
        JSONObject abs = getSection("ab");
        Iterator<String> names = abs.keys();
        // Stops at the first test name whose id matches, and requestAbId reads the section again
        // for each name.
        while (found == null && names.hasNext()) {
            String name = names.next();
            if (requestAbId(name) == id) {
                found = name;
            }
        }
        if (found != null && abListeners.containsKey(found)) {
            for (AbCallbackWrapper listener : abListeners.get(found)) {
                // Each content listener for the test gets its current content, which is null when
                // neither a test nor a content object applies.
                listener.onAbResult(getAbContent(found));
            }
        }
        // The copy lets a callback register another result listener without breaking this
        // iteration, since the lock is reentrant. An unmatched id is reported as false.
        for (ResultListener listener : new ArrayList<>(resultListeners)) {
            listener.onResultReceived(found != null, String.valueOf(id));
        }
    }

    public synchronized void addAbListener(String name, AbCallbackWrapper listener, boolean now) {
        abListeners.computeIfAbsent(name, key -> new ArrayList<>()).add(listener);
        JSONObject content = getAbContent(name);
        // Before init getAbContent returns null, so nothing is delivered then even with now set.
        if (now && content != null) {
            listener.onAbResult(content);
        }
    }

    /**
     * AB 测试内容；{@link DebugConfig#setAbTest(boolean)} 打开时取其测试内容
     */
    public JSONObject getAbContent(String name) {
        JSONObject ab = getSection("ab").optJSONObject(name);
        if (ab == null) {
            return null;
        }
        JSONObject test = ab.optJSONObject("test");
        // With abTest on and an entry holding both "test" and "content", the test object is
        // returned. With abTest off or no test object, "content" is returned, or null when it is
        // absent.
        return DebugConfig.abTest && test != null ? test : ab.optJSONObject("content");
    }
}
