/*
 * Helpers for subclasses that write values into a JSONObject, printing any JSONException instead
 * of throwing it; dates are stored as epoch milliseconds.
 */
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

    protected void putBoolean(JSONObject json, String key, Boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * org.json rejects NaN and infinite numbers with a JSONException. That exception is printed
     * and the key is left unchanged.
     */
    protected void putNumber(JSONObject json, String key, Number value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null date throws NullPointerException in dateToMillis, which the catch does not cover.
     */
    protected void putDate(JSONObject json, String key, Date value) {
        try {
            json.put(key, dateToMillis(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
