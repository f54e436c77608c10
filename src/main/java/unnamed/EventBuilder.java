/*
 * Builds one event as {"name", "type", "params"} and posts it as JSON to a fixed URL. put() fills
 * params until send(), which takes a snapshot and hands the POST to a background thread.
 */
package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个事件：名称、类型和参数，{@link #send()} 在后台线程 POST 出去
 */
public class EventBuilder {
    private static final String TAG = "EventBuilder";

    private final String url;
    private final JSONObject event = new JSONObject();
    private final JSONObject params = new JSONObject();

    EventBuilder(String url, int type, String name) {
        this.url = url;
        try {
            // The same params object is nested here, so values put after construction still appear
            // in the payload.
            event.put("name", name).put("type", type).put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public EventBuilder put(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The body is serialized on the caller's thread at this moment, so later put() calls do not
     * change what is sent. An empty URL sends nothing.
     */
    public void send() {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        byte[] body = event.toString().getBytes(StandardCharsets.UTF_8);
        ThreadUtil.execute(() -> post(body));
    }

    /**
     * Reading the response code completes the request. Any failure is only logged, and the
     * connection is always disconnected.
     */
    private void post(byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            Logger.log(TAG, "event sent: " + connection.getResponseCode());
        } catch (Exception e) {
            Logger.w(TAG, "event failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
