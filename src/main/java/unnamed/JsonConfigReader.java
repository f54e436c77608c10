/*
 * Opens a named asset and parses its whole UTF-8 text as one JSONObject, afresh on every call.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 读取 assets 中的 JSON 配置；文件缺失或不是 JSON 时返回 null
 */
public class JsonConfigReader {
    public static JSONObject read(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
