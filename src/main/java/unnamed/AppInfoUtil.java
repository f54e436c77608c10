/*
 * Reads the app's own or another package's PackageInfo and derives version details from it. A
 * package that cannot be found yields defaults instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    /**
     * 首次安装后是否更新过
     */
    public static boolean isUserUpdated(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // A fresh install has equal times, so this is true only after at least one update.
        return info != null && info.lastUpdateTime > info.firstInstallTime;
    }

    /**
     * Package-private so DateUtil can reuse it; NameNotFoundException becomes null.
     */
    static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
