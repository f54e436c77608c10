/*
 * Whole days since this app was first installed, measured up to a caller-given time.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public class DateUtil {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 安装至今的天数
     */
    public static long getDayCount(Context context, long now) {
        PackageInfo info = AppInfoUtil.getPackageInfo(context, context.getPackageName());
        // Integer division drops part days: 36 hours after install gives 1. A missing package
        // gives 0.
        return info == null ? 0 : (now - info.firstInstallTime) / DAY;
    }
}
