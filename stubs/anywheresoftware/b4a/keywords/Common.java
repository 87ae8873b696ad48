// Replaces the runtime library's Common: the keywords that the generated code reaches through __c.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final DateTime DateTime = null;
    public static final File File = null;
    public static final Bit Bit = null;
    public static final Regex Regex = null;
    public static final Colors Colors = null;
    private static final Random random = new Random();

    public static void LogImpl(String id, String message, int color) {
        // This stub prints only the message to standard output and ignores id and color. The
        // runtime library writes to the Android log and uses the color.
        System.out.println(message);
    }

    public static String SmartStringFormatter(String format, Object o) {
        // This stub ignores the format and gives the plain text form of o. The runtime library
        // applies the format, for example a number format, to the value.
        return BA.ObjectToString(o);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Exception LastException(BA ba) {
        return BA.getLastException();
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        l.getObject().addAll(Arrays.asList(array));
        return l;
    }

    public static Map createMap(Object[] keysValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysValues.length; i += 2) m.Put(keysValues[i], keysValues[i + 1]);
        return m;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
        return new String(data, start, length, charset);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        return f.format(number);
    }

    private static BA baOf(Object component) {
        return component instanceof B4AClass ? ((B4AClass) component).getBA() : null;
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA target = baOf(component);
        return target != null && target.subExists(sub);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return baOf(component).raiseEvent(null, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return baOf(component).raiseEvent(null, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return baOf(component).raiseEvent(null, sub, arg1, arg2);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        baOf(component).postEvent(null, sub);
    }

    public static void StartActivity(BA ba, Object activity) {
        ba.context.startActivity((Intent) activity);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        BA.runOnMain(new Runnable() {
            public void run() {
                try {
                    rsub.resume(ba, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, milliseconds);
    }

    /** Parks rsub until event is raised with this sender. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        BA.addWaiter(event, ba, rsub, sender);
    }

    /** Completes rsub: a sub waiting for its "complete" event gets the value. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        rsub.completed = true;
        BA.runOnMain(new Runnable() {
            public void run() {
                BA.resumeWaiter("complete", rsub, new Object[]{value});
            }
        }, 0);
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
        public boolean getCompleted() {
            return getObject().completed;
        }
    }
}
