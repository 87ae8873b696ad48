// Replaces the runtime library's BA: a module's context, its sub table, event raising and conversions.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public static Context applicationContext;
    private static Exception lastException;
    private static final java.util.List<Object[]> waiters = new ArrayList<Object[]>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final BA activityBA;
    public final Object eventsTarget;
    public final String className;
    public HashMap<String, Method> htSubs;

    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent == null ? null : parent.context;
        this.activityBA = parent == null ? null : parent.activityBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    /** The BA of an activity: its children share the activity as their context. */
    public BA(Context activity, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = activity;
        this.activityBA = this;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
        applicationContext = activity.getApplicationContext();
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<String, Method>();
        for (Method m : c.getMethods())
            if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase());
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Resumes a sub waiting for this event and sender, else calls the owner's sub; a missing sub is skipped. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        // This stub ignores allowDuringPause and throwErrorIfMissingSub, so a missing sub returns
        // null even when the flag asks for an error. The runtime library throws in that case and
        // holds back events while the activity is paused unless they are allowed.
        event = event.toLowerCase();
        if (resumeWaiter(event, sender, params)) return null;
        Object old = senderHolder.get();
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
                if (r != SubDelegator.SubNotFound) return r;
            }
            Method m = htSubs == null ? null : htSubs.get(event);
            if (m == null) return null;
            senderHolder.set(sender);
            return m.invoke(eventsTarget, params);
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (Exception e) {
            throw asRuntime(e);
        } finally {
            senderHolder.set(old);
        }
    }

    /** Raises the event later on the main thread. */
    public void postEvent(final Object sender, final String event, final Object... params) {
        runOnMain(new Runnable() {
            public void run() { raiseEvent(sender, event, params); }
        }, 0);
    }

    public static void runOnMain(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }

    public static void addWaiter(String event, BA ba, ResumableSub rsub, Object sender) {
        synchronized (waiters) {
            waiters.add(new Object[]{event.toLowerCase(), ba, rsub, sender});
        }
    }

    public static boolean resumeWaiter(String event, Object sender, Object[] params) {
        Object[] found = null;
        synchronized (waiters) {
            for (Object[] w : waiters)
                if (w[0].equals(event) && w[3] == sender) { found = w; break; }
            if (found == null) return false;
            waiters.remove(found);
        }
        try {
            ((ResumableSub) found[2]).resume((BA) found[1], params);
        } catch (Exception e) {
            throw asRuntime(e);
        }
        return true;
    }

    static RuntimeException asRuntime(Throwable t) {
        if (t instanceof RuntimeException) return (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        return new RuntimeException(t);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub. The runtime library reports whether the app runs in its
        // debugging shell.
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue()) return i;
            } else if (test.equals(values[i])) return i;
        }
        return -1;
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Double || o instanceof Float) return (long) ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        return Long.parseLong(String.valueOf(o));
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    /** The text form of a type: its public fields as [name=value, ...]. */
    public static String TypeToString(Object o, boolean object) {
        StringBuilder sb = new StringBuilder("[");
        try {
            for (java.lang.reflect.Field f : o.getClass().getFields())
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append("=").append(f.get(o));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return sb.append("]").toString();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
