// Replaces the runtime library's List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(List list) {
        getObject().addAll(list.getObject());
    }

    public void Clear() {
        getObject().clear();
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    /** Sorts the items by the value of one of their public fields. */
    public void SortType(final String fieldName, boolean ascending) {
        Comparator c = new Comparator() {
            public int compare(Object a, Object b) {
                try {
                    Field f = a.getClass().getField(fieldName);
                    return ((Comparable) f.get(a)).compareTo(f.get(b));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        Collections.sort(getObject(), ascending ? c : Collections.reverseOrder(c));
    }
}
