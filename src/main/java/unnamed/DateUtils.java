package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts used in reports, list entries and requests. Timestamps start with the text of
 * getTodayDate, so a stored timestamp can be matched against today's date.
 */
public class DateUtils {

    public static String getTodayDate() {
        return format("dd.MM.yyyy");
    }

    public static String getCurrentTimestamp() {
        return format("dd.MM.yyyy HH:mm");
    }

    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm");
    }

    public static String getTimestamp() {
        return format("yyyyMMdd-HHmmss");
    }

    /**
     * The current time in UTC, ISO 8601.
     */
    public static String now() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
