// Replaces the runtime library's AbsObjectWrapper: a wrapper that holds one object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private Object object;

    @SuppressWarnings("unchecked")
    public T getObject() {
        // Gives null when no object is set, where the runtime library's getObject throws "Object
        // should first be initialized".
        return (T) object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <W extends AbsObjectWrapper> W ConvertToWrapper(W wrapper, Object o) {
        ((AbsObjectWrapper) wrapper).object = o;
        return wrapper;
    }

    @Override
    public boolean equals(Object o) {
        Object other = o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).object : o;
        return object == null ? other == null : object.equals(other);
    }

    @Override
    public int hashCode() {
        return object == null ? 0 : object.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
