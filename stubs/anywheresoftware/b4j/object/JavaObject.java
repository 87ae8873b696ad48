// Replaces the runtime library's JavaObject: reflection on any object.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    public void InitializeArray(String className, Object[] values) throws Exception {
        Object array = Array.newInstance(Class.forName(className), values.length);
        for (int i = 0; i < values.length; i++) Array.set(array, i, values[i]);
        setObject(array);
    }

    public void InitializeNewInstance(String className, Object[] params) throws Exception {
        params = params == null ? new Object[0] : params;
        for (Constructor<?> c : Class.forName(className).getConstructors())
            if (fits(c.getParameterTypes(), params)) {
                setObject(c.newInstance(params));
                return;
            }
        throw new NoSuchMethodException(className + " constructor");
    }

    /** Calls the public method that takes these arguments. */
    public Object RunMethod(String method, Object[] params) throws Exception {
        params = params == null ? new Object[0] : params;
        Method m = find(getObject().getClass(), method, params);
        if (m == null) throw new NoSuchMethodException(method);
        try {
            return m.invoke(getObject(), params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Looks in public classes only, so a non-public implementation is reached through its public interfaces. */
    private static Method find(Class<?> c, String name, Object[] params) {
        if (c == null) return null;
        if (Modifier.isPublic(c.getModifiers()))
            for (Method m : c.getMethods())
                if (m.getName().equals(name) && fits(m.getParameterTypes(), params)) return m;
        for (Class<?> i : c.getInterfaces()) {
            Method m = find(i, name, params);
            if (m != null) return m;
        }
        return find(c.getSuperclass(), name, params);
    }

    private static boolean fits(Class<?>[] types, Object[] params) {
        if (types.length != params.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (params[i] == null ? types[i].isPrimitive() : !t.isInstance(params[i])) return false;
        }
        return true;
    }
}
