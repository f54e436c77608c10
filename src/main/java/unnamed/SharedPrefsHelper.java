/*
 * Wraps one SharedPreferences file and a single Editor made once in the constructor. Every put
 * goes through that shared editor. The plain put methods flush at once, while the WithCommit forms
 * with immediate set to false leave the change pending until commit, remove or another immediate
 * put flushes it. Reads go straight to the preferences, so the getters do not see a pending change
 * until it is flushed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharedPrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefsHelper(Context context, String configName) {
        // A config name equal to the resolved key selects the app's default preferences; any other
        // name opens a private file of that name.
        prefs = TextUtils.equals(configName, PrefKeyResolver.resolve("NwscBBUEMRQy")) ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * apply writes asynchronously, so the returned true says nothing about whether the disk write
     * succeeded. On older versions the result of commit is also dropped.
     */
    private boolean commitEdits() {
        //API 9 及以上使用 apply
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
        return true;
    }

    public void remove(String key) {
        editor.remove(key);
        commit();
    }

    public void putInt(String key, int value) {
        putIntWithCommit(key, value, true);
    }

    public void putLong(String key, long value) {
        putLongWithCommit(key, value, true);
    }

    public void putString(String key, String value) {
        putStringWithCommit(key, value, true);
    }

    public void putBoolean(String key, boolean value) {
        putBooleanWithCommit(key, value, true);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public void putIntWithCommit(String key, int value, boolean immediate) {
        editor.putInt(key, value);
        if (immediate) {
            commit();
        }
    }

    public void putLongWithCommit(String key, long value, boolean immediate) {
        editor.putLong(key, value);
        if (immediate) {
            commit();
        }
    }

    public void putStringWithCommit(String key, String value, boolean immediate) {
        editor.putString(key, value);
        if (immediate) {
            commit();
        }
    }

    public void putBooleanWithCommit(String key, boolean value, boolean immediate) {
        editor.putBoolean(key, value);
        if (immediate) {
            commit();
        }
    }

    public boolean commit() {
        return commitEdits();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }
}
