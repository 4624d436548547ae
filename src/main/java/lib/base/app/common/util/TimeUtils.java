/*
 * Splits whole seconds into hours, minutes and seconds. Hours are not capped at 24, so 90,000,000
 * ms gives "25:00:00", and leftover milliseconds are dropped.
 */
package lib.base.app.common.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * The countdown text: for example 5,400,000 ms gives "01:30:00".
     */
    public static String formatMillis(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
