// Replaces the runtime library's DateTime keyword (reached as __c.DateTime).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
    public static final long TicksPerHour = 3600000L;
    public static final long TicksPerDay = 86400000L;
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat).format(ticks);
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat).format(ticks);
    }

    public static long DateParse(String date) throws Exception {
        return new SimpleDateFormat(dateFormat).parse(date).getTime();
    }

    public static int GetMinute(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(Calendar.MINUTE);
    }

    /** The current offset of the local time zone from UTC, in hours. */
    public static double getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(getNow()) / 3600000.0;
    }
}
