/*
 * Static helpers that read single values from the asset config and launch outside screens for
 * email, web pages and the store listing. Every launch goes through start(), which flags the
 * intent and contains launch failures.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * 读取配置中的联系方式，打开邮件、网页和商店页
 */
public class ActionUtil {
    public static String getBuglyId(Context context) {
        return readSetting(context, "bugly_id");
    }

    public static String getEmail(Context context) {
        return readSetting(context, "email");
    }

    /**
     * Re-reads the config asset on every call; a missing or unparsable file, or a missing key,
     * gives "" because optString defaults to it.
     */
    private static String readSetting(Context context, String key) {
        JSONObject settings = JsonConfigReader.read(context, SdkManager.CONFIG_ASSET);
        return settings == null ? "" : settings.optString(key);
    }

    public static void openEmail(Context context, String email) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void openPrivacy(Context context, String url) {
        openUrl(context, url);
    }

    public static void openTermsUse(Context context, String url) {
        openUrl(context, url);
    }

    public static void openFbPage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openGooglePlay(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    private static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. Failures such as no
     * app handling the intent are printed and swallowed, so callers never learn whether anything
     * opened.
     */
    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
