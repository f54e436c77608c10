/*
 * Keeps two persistent show counters in SharedPrefsHelper storage under the file name in PREFS.
 * AdInstance calls count() on every SHOWN event and reads getAdTimes() when showing. One
 * process-wide instance is built on first use.
 */
package unnamed;

import android.content.Context;

import com.common.enum2.Style;

/**
 * 广告展示次数：全部，以及除横幅外的全屏广告
 */
public class AdCounter {
    private static final String PREFS = "ad_counter";
    private static final String AD_TIMES = "ad_times";
    private static final String FULL_AD_TIMES = "full_ad_times";

    private static volatile AdCounter instance;
    private final SharedPrefsHelper prefs;

    private AdCounter(Context context) {
        prefs = new SharedPrefsHelper(context, PREFS);
    }

    public static AdCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCounter.class) {
                if (instance == null) {
                    // Stores the application context, so the singleton never keeps an Activity;
                    // the first caller's context is the one used from then on.
                    instance = new AdCounter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getAdTimes() {
        return prefs.getInt(AD_TIMES, 0);
    }

    public int getFullAdTimes() {
        return prefs.getInt(FULL_AD_TIMES, 0);
    }

    /**
     * Every show raises ad_times and every non-banner show also raises full_ad_times, so a reward
     * ad then a banner leaves them at 2 and 1.
     */
    void count(Style style) {
        prefs.putInt(AD_TIMES, getAdTimes() + 1);
        if (style != Style.banner) {
            prefs.putInt(FULL_AD_TIMES, getFullAdTimes() + 1);
        }
    }
}
