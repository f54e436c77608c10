package unnamed;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 */
public abstract class JsonWriterBase {
    public static long dateToMillis(Date date) {
        return date.getTime();
    }

    protected void putBoolean(JSONObject json, String bool, Boolean aBool) {
        try {
            json.put(bool, aBool);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putNumber(JSONObject json, String bool, Number aInt) {
        try {
            json.put(bool, aInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putString(JSONObject json, String key, String aValue) {
        try {
            json.put(key, aValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putDate(JSONObject json, String key, Date aValue) {
        try {
            json.put(key, dateToMillis(aValue));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
