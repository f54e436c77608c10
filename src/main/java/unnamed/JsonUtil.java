/*
 * Flattens one level of a JSON object string into string pairs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * JSON 对象转为 Map；空串或非法 JSON 返回空 Map
     */
    public static Map<String, String> parseMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text: {"a":1,"b":{"c":2}} gives a="1" and
                // b="{\"c\":2}".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Logger.log("JsonUtil", e.getMessage());
        }
        return map;
    }
}
