/*
 * Formats a Date as local "yyyy-MM-dd HH:mm:ss" text with US digits, and wraps epoch millis as a
 * Date. A new formatter per call avoids sharing SimpleDateFormat across threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }
}
