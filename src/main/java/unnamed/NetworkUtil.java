/*
 * Answers connectivity checks from the active network that ConnectivityManager reports, and reads
 * the offline_allowed flag from the SDK settings.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkOk(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkOk(context);
    }

    /**
     * 配置是否允许无网络时继续（"offline_allowed"）
     */
    public static boolean isOfflineAllowed() {
        // optBoolean gives false when the key is absent or settings are not loaded yet.
        return SdkManager.getInstance().getSettings().optBoolean("offline_allowed");
    }
}
