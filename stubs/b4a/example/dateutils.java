// Replaces the outside DateUtils module: only SetDate is used.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.util.Calendar;

public class dateutils {
    /** The ticks of that date at 00:00 local time. */
    public static long _setdate(BA ba, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
