// Replaces the runtime library's B4XView wrapper: a page's root view and its layout loading.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    /**
     * Inflates res/layout/(name in lower case) into this view, puts each view that has an id into
     * the owner's field _(id), where it has one, and sends its clicks to the sub (id)_Click.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void LoadLayout(String layout, final BA ba) throws Exception {
        ViewGroup parent = (ViewGroup) getObject();
        Resources res = ba.context.getResources();
        int id = res.getIdentifier(layout.toLowerCase(), "layout", ba.context.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, parent, true);
        java.util.List<View> views = new java.util.ArrayList<View>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
            if (v.getId() == View.NO_ID || v == root) continue;
            final String name = res.getResourceEntryName(v.getId());
            try {
                Field f = ba.eventsTarget.getClass().getField("_" + name);
                AbsObjectWrapper w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
                w.setObject(v);
                f.set(ba.eventsTarget, w);
            } catch (NoSuchFieldException e) {
                // a view that the owner does not declare is only wired for its clicks
            }
            if (ba.subExists(name + "_click"))
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ba.raiseEvent(view, name + "_click");
                    }
                });
        }
    }

    public static class XUI {
    }
}
