/*
 * Tracks the language the game picked and applies it to a context's resources. The stored
 * LanguageConfig tells whether the app follows the system language, and one process-wide instance
 * holds it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.etools.multilan.LanguageConfig;

import java.util.Locale;

/**
 * 应用语言：跟随系统，或使用游戏选择的语言
 */
public class LanguageManager {
    private static volatile LanguageManager instance;
    /**
     * Starts with a null code, so the app follows the system language until setLanguage is called.
     */
    private LanguageConfig languageConfig = new LanguageConfig(null);

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    public LanguageConfig getLanguageConfig() {
        return languageConfig;
    }

    public static String getLocaleLanguage(Context context) {
        // Uses the first locale in the current configuration's list.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public void setLanguage(Context context, String code) {
        languageConfig = new LanguageConfig(code);
        Resources res = context.getResources();
        // Copies the current configuration so that only the locale changes; the tag is read as BCP
        // 47, e.g. "pt-BR" gives language pt, region BR.
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(code));
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }
}
